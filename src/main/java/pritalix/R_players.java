package pritalix;

final class R_players {
    int facing;
    int failCount;
    int frame;
    int kind;
    int phase;
    int posX;
    int posY;
    int remaining;
    int state;
    int tileCol;
    int tileRow;
    int timer;
}
