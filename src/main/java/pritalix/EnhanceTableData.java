package pritalix;

/**
 * One element of GameState.enhanceTable.
 */
public final class EnhanceTableData {
    int conditionIndex;
    int itemId;
    int[] statIds = new int[3];
    int[] statRanges = new int[3];
    int[] statValues = new int[3];
}
