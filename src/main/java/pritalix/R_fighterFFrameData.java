package pritalix;

final class R_fighterFFrameData {
    int h;
    int w;
    int x;
    int y;
}
