package pritalix;

final class R_knightMFrameData {
    int h;
    int w;
    int x;
    int y;
}
