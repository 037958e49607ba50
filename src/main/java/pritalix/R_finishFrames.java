package pritalix;

final class R_finishFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
