package pritalix;

final class R_thrustFrames {
    int dx;
    int dy;
    int frameId;
    int offsetX;
    int offsetY;
    int pose;
}
