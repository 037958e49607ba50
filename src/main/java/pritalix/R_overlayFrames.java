package pritalix;

final class R_overlayFrames {
    int height;
    int sheet;
    int srcX;
    int srcY;
    int width;
}
