package pritalix;

/**
 * Plain holder with no methods; fields start at zero or false.
 */
public final class TurnState {
    boolean active;
    int phase;
    int count;
    int limit;
    int timer;
}
