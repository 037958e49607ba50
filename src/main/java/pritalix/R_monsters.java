package pritalix;

final class R_monsters {
    int hp;
    int kind;
    int level;
    int maxHp;
    int name;
    int type;
    int variant;
    int x;
    int y;
}
