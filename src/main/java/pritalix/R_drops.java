package pritalix;

final class R_drops {
    int id;
    int quality;
    int stack;
    int type;
    int value;
}
