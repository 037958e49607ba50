package pritalix;

/**
 * One element of GameState.rooms.
 */
public final class RoomData {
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
