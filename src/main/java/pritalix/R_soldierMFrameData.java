package pritalix;

final class R_soldierMFrameData {
    int h;
    int w;
    int x;
    int y;
}
