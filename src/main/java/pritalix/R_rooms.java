package pritalix;

final class R_rooms {
    int area;
    int east;
    int gridX;
    int gridY;
    String name;
    int north;
    int orientation;
    int south;
    int west;
}
