package pritalix;

final class R_swordFrames {
    int dx;
    int dy;
    int pose;
}
