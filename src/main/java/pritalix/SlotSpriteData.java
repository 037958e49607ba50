package pritalix;

/**
 * One element of GameState.slotSprites.
 */
public final class SlotSpriteData {
    boolean visible;
}
