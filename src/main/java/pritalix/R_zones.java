package pritalix;

final class R_zones {
    boolean active;
    int height;
    int width;
    int x;
    int y;
}
