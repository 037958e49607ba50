package pritalix;

final class R_eyeFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
