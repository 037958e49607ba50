package pritalix;

final class R_fighterMFrameData {
    int h;
    int w;
    int x;
    int y;
}
