package pritalix;

final class R_npcs {
    int action;
    int direction;
    int extra;
    int facing;
    int frame;
    int sprite;
    int state;
    int timer;
    int type;
    int x;
    int y;
}
