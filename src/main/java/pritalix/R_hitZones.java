package pritalix;

final class R_hitZones {
    boolean active;
    int x;
}
