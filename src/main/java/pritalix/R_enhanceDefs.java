package pritalix;

final class R_enhanceDefs {
    int[] attrBase = new int[3];
    int[] attrIds = new int[3];
    int[] attrRange = new int[3];
    int conditionIndex;
    int itemId;
}
