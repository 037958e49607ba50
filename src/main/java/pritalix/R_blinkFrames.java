package pritalix;

final class R_blinkFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
