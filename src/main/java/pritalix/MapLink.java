package pritalix;

/**
 * One element of GameState.mapLinks.
 */
public final class MapLink {
    int[] arrivalMarkers = new int[8];
    int downTarget;
    int leftTarget;
    int rightTarget;
    int upTarget;
}
