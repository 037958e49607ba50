package pritalix;

final class R_blinkOutFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
