package pritalix;

final class R_imageFrameData {
    int h;
    int w;
    int x;
    int y;
}
