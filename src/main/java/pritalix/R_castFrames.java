package pritalix;

final class R_castFrames {
    int dx;
    int dy;
    int frame;
}
