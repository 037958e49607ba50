package pritalix;

final class R_journeymanMFrameData {
    int h;
    int w;
    int x;
    int y;
}
