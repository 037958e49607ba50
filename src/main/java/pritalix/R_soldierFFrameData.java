package pritalix;

final class R_soldierFFrameData {
    int h;
    int w;
    int x;
    int y;
}
