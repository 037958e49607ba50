package pritalix;

/**
 * One element of GameState.roster.
 */
public final class RosterData {
    int typeId;
}
