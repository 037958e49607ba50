package pritalix;

final class R_tiles {
    boolean active;
    int hpLarge;
    int hpMed;
    int hpSmall;
    int type;
}
