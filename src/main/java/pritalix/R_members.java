package pritalix;

final class R_members {
    int classId;
    int equipped;
    int exp;
    int gold;
    int hp;
    int level;
    int rank;
    int[][] skillValues = new int[3][3];
    int[] skills = new int[3];
    int slot;
    int star;
    int state;
}
