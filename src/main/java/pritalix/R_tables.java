package pritalix;

final class R_tables {
    int[] ranks = new int[8];
}
