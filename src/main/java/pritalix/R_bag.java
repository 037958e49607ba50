package pritalix;

final class R_bag {
    int count;
    int itemId;
    int kind;
}
