package pritalix;

final class R_layer3Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
