package pritalix;

final class R_thiefMFrameData {
    int h;
    int w;
    int x;
    int y;
}
