package pritalix;

final class R_textFrameData {
    int h;
    int w;
    int x;
    int y;
}
