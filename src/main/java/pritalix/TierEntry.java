package pritalix;

/**
 * The element of GameState.classTable, GameState.weaponTable.
 */
public final class TierEntry {
    int tier;
}
