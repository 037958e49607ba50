package pritalix;

final class R_markers {
    int id;
}
