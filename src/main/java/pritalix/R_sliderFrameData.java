package pritalix;

final class R_sliderFrameData {
    int h;
    int w;
    int x;
    int y;
}
