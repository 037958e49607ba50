package pritalix;

final class R_effectFrames {
    int flags;
    int height;
    int sheet;
    int srcX;
    int srcY;
    int width;
}
