package pritalix;

final class R_idleFramesAlt {
    int frameId;
    int offsetX;
    int offsetY;
}
