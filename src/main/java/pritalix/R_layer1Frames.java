package pritalix;

final class R_layer1Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
