package pritalix;

final class R_spriteFrames {
    int height;
    int width;
    int x;
    int y;
}
