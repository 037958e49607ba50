package pritalix;

final class R_cameraFrameData {
    int h;
    int w;
    int x;
    int y;
}
