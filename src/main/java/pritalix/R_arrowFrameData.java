package pritalix;

final class R_arrowFrameData {
    int h;
    int w;
    int x;
    int y;
}
