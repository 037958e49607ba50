package pritalix;

final class R_layer4Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
