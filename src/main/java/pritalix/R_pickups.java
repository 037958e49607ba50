package pritalix;

final class R_pickups {
    int state;
    int x;
    int y;
}
