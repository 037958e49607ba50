package pritalix;

/**
 * One element of GameState.slotInfo.
 */
public final class SlotInfo {
    int[] effectParams = new int[3];
    int[] effectTypes = new int[3];
    int[] effectValues = new int[3];
    int funds;
    int hp;
}
