package pritalix;

/**
 * Plain holder with no methods; fields start at zero or false. A hit zone of a monster slot
 * (GameState.projectiles[slot][n]: x, y, width, height) or a hit zone of the hero
 * (GameState.effectSlots: x, y, width, height and target).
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
