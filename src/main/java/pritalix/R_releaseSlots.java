package pritalix;

final class R_releaseSlots {
    int code;
    int row;
    int type;
}
