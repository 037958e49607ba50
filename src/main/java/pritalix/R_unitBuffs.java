package pritalix;

final class R_unitBuffs {
    boolean active;
}
