package pritalix;

/**
 * One element of GameState.bag.
 */
public final class BagEntry {
    int count;
    int itemId;
    int kind;
}
