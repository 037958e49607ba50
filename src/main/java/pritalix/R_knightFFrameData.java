package pritalix;

final class R_knightFFrameData {
    int h;
    int w;
    int x;
    int y;
}
