package pritalix;

final class R_itemTable {
    int category;
    int kind;
    int spriteId;
    int weaponKind;
    int weaponType;
}
