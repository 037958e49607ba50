package pritalix;

final class R_thiefFFrameData {
    int h;
    int w;
    int x;
    int y;
}
