package pritalix;

final class R_roster {
    int typeId;
}
