package pritalix;

final class R_thrustAltFrames {
    int dx;
    int dy;
    int pose;
}
