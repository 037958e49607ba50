package pritalix;

final class R_classTable {
    int tier;
}
