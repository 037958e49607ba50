package pritalix;

final class R_strongEffectFrames {
    int dx;
    int dy;
    int frame;
}
