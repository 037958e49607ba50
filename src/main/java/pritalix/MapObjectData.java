package pritalix;

/**
 * One element of GameState.mapObjects.
 */
public final class MapObjectData {
    int frame;
}
