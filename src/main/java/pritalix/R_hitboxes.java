package pritalix;

final class R_hitboxes {
    boolean active;
    int x;
    int y;
}
