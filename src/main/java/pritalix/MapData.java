package pritalix;

/**
 * One element of GameState.maps.
 */
public final class MapData {
    int region;
}
