package pritalix;

final class R_objFrameData {
    int h;
    int w;
    int x;
    int y;
}
