/*
 * Record with four target ints, a name that starts null and an eight-slot arrivalMarkers array
 * allocated per instance.
 */
package pritalix;

/**
 * One element of GameState.mapLinks.
 */
public final class MapLink {
    int area;
    int[] arrivalMarkers = new int[8];
    int downTarget;
    int gridX;
    int gridY;
    int leftTarget;
    String name;
    int orientation;
    int rightTarget;
    int upTarget;
}
