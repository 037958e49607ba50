package pritalix;

final class R_entities {
    boolean active;
    int aiState;
    int delayCounter;
    int facing;
    int layer;
    int moveDir;
    int moveMode;
    int moveTimer;
    int offsetX;
    int posX;
    int posY;
    int slot;
    int subState;
    int typeId;
}
