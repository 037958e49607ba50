package pritalix;

/**
 * One element of GameState.effects.
 */
public final class EffectData {
    int effectFrame;
    int effectRow;
    int effectSub;
    int effectType;
    int effectX;
    int effectY;
    int flip;
    int frame;
    int kind;
    int state;
    int type;
    int visible;
    int x;
    int y;
}
