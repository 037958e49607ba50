package pritalix;

/**
 * One element of GameState.tables.
 */
public final class RankTable {
    int[] ranks = new int[8];
}
