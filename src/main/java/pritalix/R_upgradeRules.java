package pritalix;

final class R_upgradeRules {
    int[] attributeIds = new int[3];
    int[] baseValues = new int[3];
    int conditionIndex;
    int itemId;
    int[] ranges = new int[3];
}
