package pritalix;

/**
 * One element of GameState.cooldowns.
 */
public final class CooldownData {
    int item;
    int rank;
    int remaining;
}
