package pritalix;

final class R_dustFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
