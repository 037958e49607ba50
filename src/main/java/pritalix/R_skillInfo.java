package pritalix;

final class R_skillInfo {
    int rank;
}
