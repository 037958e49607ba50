package pritalix;

final class R_layer2Frames {
    int flags;
    int height;
    int srcX;
    int srcY;
    int width;
}
