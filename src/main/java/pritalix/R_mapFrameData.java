package pritalix;

final class R_mapFrameData {
    int h;
    int w;
    int x;
    int y;
}
