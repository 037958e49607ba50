package pritalix;

final class R_axisFrameData {
    int h;
    int w;
    int x;
    int y;
}
