package pritalix;

final class R_effects {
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
