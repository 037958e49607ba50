package pritalix;

/**
 * One element of GameState.effectSprites.
 */
public final class EffectSpriteData {
    int x;
}
