package pritalix;

final class R_bodyFrames {
    int height;
    int sheet;
    int srcX;
    int srcY;
    int width;
}
