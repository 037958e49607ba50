package pritalix;

/**
 * One element of GameState.pickups.
 */
public final class PickupData {
    int state;
    int x;
    int y;
}
