package pritalix;

final class R_projectiles {
    boolean active;
    int x;
    int y;
}
