package pritalix;

final class R_records {
    int amount;
    int id;
    int index;
    int kind;
    int level;
    int posX;
    int posY;
    int type;
    int valueA;
    int valueB;
    int valueC;
}
