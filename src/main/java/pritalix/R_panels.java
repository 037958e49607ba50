package pritalix;

final class R_panels {
    int id;
    int posX;
    int posY;
    int state;
}
