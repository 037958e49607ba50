package pritalix;

final class R_skillDefs {
    int actionId;
    int[] baseValues = new int[3];
    int[] effects = new int[3];
    int sourceType;
    int[] valueRanges = new int[3];
}
