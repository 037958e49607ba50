package pritalix;

final class R_matFrameData {
    int h;
    int w;
    int x;
    int y;
}
