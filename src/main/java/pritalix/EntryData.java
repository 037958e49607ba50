package pritalix;

/**
 * One element of GameState.entries.
 */
public final class EntryData {
    int level;
}
