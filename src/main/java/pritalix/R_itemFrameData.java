package pritalix;

final class R_itemFrameData {
    int h;
    int w;
    int x;
    int y;
}
