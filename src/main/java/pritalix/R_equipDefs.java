package pritalix;

final class R_equipDefs {
    int icon;
    int jobType;
    String name;
    int price;
    int slot;
    int type;
}
