package pritalix;

final class R_beastFrameData {
    int h;
    int w;
    int x;
    int y;
}
