package pritalix;

final class R_frameRects {
    int height;
    int width;
    int x;
    int y;
}
