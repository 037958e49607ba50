package pritalix;

final class R_sprites {
    int dir;
    int direction;
    int facing;
    int flipped;
    int frame;
    int group;
    int hits;
    int icon;
    int id;
    int kind;
    int moving;
    int offY;
    int posX;
    int posY;
    int px;
    int py;
    int state;
    int x;
    int y;
}
