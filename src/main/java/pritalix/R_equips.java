package pritalix;

final class R_equips {
    int def;
    int level;
}
