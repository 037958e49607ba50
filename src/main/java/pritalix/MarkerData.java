package pritalix;

/**
 * One element of GameState.markers.
 */
public final class MarkerData {
    int id;
}
