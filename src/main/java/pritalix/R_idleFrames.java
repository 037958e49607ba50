package pritalix;

final class R_idleFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
