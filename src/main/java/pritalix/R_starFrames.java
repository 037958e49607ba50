package pritalix;

final class R_starFrames {
    int dx;
    int dy;
    int pose;
}
