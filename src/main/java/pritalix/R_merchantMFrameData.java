package pritalix;

final class R_merchantMFrameData {
    int h;
    int w;
    int x;
    int y;
}
