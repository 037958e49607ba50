package pritalix;

final class R_frames {
    int col;
    int flags;
    int id;
    int layer;
    int row;
}
