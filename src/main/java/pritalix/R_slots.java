package pritalix;

final class R_slots {
    int code;
    int col;
    int flag;
    int row;
    int type;
}
