package pritalix;

/**
 * Plain holder with no methods; fields start at zero or false. A hit zone of a monster slot
 * (GameState.projectiles[slot][n]: x, y, width, height) or an effect slot (GameState.effectSlots,
 * GameState.zones; delay and target).
 */
public final class TurnState {
    boolean active;
    int x;
    int y;
    int width;
    int height;
    int delay;
    int target;
}
