package pritalix;

/**
 * One element of GameState.consumables.
 */
public final class ConsumableData {
    int category;
}
