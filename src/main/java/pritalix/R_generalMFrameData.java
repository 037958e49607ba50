package pritalix;

final class R_generalMFrameData {
    int h;
    int w;
    int x;
    int y;
}
