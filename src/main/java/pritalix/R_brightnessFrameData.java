package pritalix;

final class R_brightnessFrameData {
    int h;
    int w;
    int x;
    int y;
}
