package pritalix;

final class R_rangeGrid {
    boolean active;
    int height;
    int width;
    int x;
    int y;
}
