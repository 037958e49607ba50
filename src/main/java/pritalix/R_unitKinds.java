package pritalix;

final class R_unitKinds {
    int category;
    int icon;
    int levelCap;
    int name;
    int price;
}
