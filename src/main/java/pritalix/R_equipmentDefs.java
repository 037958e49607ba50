package pritalix;

final class R_equipmentDefs {
    int evasion;
    int icon;
    int magicDefense;
    String name;
    int price;
    int type;
}
