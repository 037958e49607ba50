package pritalix;

final class R_castSlots {
    int code;
    int row;
    int type;
}
