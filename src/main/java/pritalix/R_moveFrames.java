package pritalix;

final class R_moveFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
