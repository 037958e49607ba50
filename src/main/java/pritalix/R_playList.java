package pritalix;

final class R_playList {
    int dir;
    int x;
    int y;
}
