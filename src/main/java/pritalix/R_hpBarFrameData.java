package pritalix;

final class R_hpBarFrameData {
    int h;
    int w;
    int x;
    int y;
}
