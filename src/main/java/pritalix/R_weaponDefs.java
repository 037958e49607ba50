package pritalix;

final class R_weaponDefs {
    int category;
    int name;
    int type;
}
