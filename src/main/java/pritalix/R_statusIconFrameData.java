package pritalix;

final class R_statusIconFrameData {
    int h;
    int w;
    int x;
    int y;
}
