package pritalix;

final class R_arrowFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
