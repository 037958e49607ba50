package pritalix;

/**
 * The element of GameState.drops, GameState.pickup.
 */
public final class DropData {
    int id;
    int quality;
    int stack;
    int type;
    int value;
}
