package pritalix;

final class R_unitClasses {
    int[][] skills = new int[8][4];
    int[] values = new int[8];
}
