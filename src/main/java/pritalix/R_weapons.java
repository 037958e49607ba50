package pritalix;

final class R_weapons {
    int accuracy;
    int attackMax;
    int attackMin;
    int category;
    int critical;
    int defense;
    int element;
    int evasion;
    int icon;
    int magicDefense;
    int magicMax;
    int magicMin;
    String name;
    int price;
    int rank;
    int type;
}
