package pritalix;

final class R_moveFramesAlt {
    int frameId;
    int offsetX;
    int offsetY;
}
