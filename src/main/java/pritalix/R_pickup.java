package pritalix;

final class R_pickup {
    int id;
    int quality;
    int stack;
    int type;
    int value;
}
