package pritalix;

final class R_typeData {
    int[] attackType = new int[8];
    int[] stepX = new int[8];
    int[] stepY = new int[8];
}
