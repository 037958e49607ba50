package pritalix;

final class R_enemies {
    int level;
    int state;
    int x;
    int y;
}
