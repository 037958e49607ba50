package pritalix;

final class R_enhanceTable {
    int conditionIndex;
    int itemId;
    int[] statIds = new int[3];
    int[] statRanges = new int[3];
    int[] statValues = new int[3];
}
