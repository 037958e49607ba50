package pritalix;

final class R_weaponTable {
    int tier;
}
