package pritalix;

final class R_iconActionFrameData {
    int h;
    int w;
    int x;
    int y;
}
