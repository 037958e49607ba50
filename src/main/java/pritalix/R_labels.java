package pritalix;

final class R_labels {
    int id;
    int x;
    int y;
}
