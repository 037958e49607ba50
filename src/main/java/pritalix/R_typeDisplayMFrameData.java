package pritalix;

final class R_typeDisplayMFrameData {
    int h;
    int w;
    int x;
    int y;
}
