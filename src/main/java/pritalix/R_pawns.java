package pritalix;

final class R_pawns {
    int action;
    int damageValue;
    int damageX;
    int damageY;
    int deathTimer;
    int facing;
    int frame;
    int hp;
    int phase;
    int posX;
    int posY;
    int state;
}
