package pritalix;

/**
 * One element of GameState.gems.
 */
public final class GemData {
    int[] attributes = new int[3];
    int defIndex;
    int templateId;
    int type;
    int typeId;
}
