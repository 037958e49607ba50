package pritalix;

final class R_typeDisplayFFrameData {
    int h;
    int w;
    int x;
    int y;
}
