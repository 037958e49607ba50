package pritalix;

final class R_normalEffectFrames {
    int dx;
    int dy;
    int frame;
}
