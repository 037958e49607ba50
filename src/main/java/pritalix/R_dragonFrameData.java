package pritalix;

final class R_dragonFrameData {
    int h;
    int w;
    int x;
    int y;
}
