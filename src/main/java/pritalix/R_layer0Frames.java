package pritalix;

final class R_layer0Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
