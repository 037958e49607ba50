package pritalix;

final class R_castFramesUpgraded {
    int dx;
    int dy;
    int frame;
}
