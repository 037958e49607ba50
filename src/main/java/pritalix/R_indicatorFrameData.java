package pritalix;

final class R_indicatorFrameData {
    int h;
    int w;
    int x;
    int y;
}
