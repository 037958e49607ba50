package pritalix;

final class R_iconFrameData {
    int h;
    int w;
    int x;
    int y;
}
