package pritalix;

final class R_layer5Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
