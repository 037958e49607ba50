package pritalix;

final class R_explosionFrames {
    int dx;
    int dy;
    int pose;
}
