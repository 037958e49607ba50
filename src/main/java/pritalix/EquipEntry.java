package pritalix;

/**
 * One element of GameState.equips.
 */
public final class EquipEntry {
    int def;
    int level;
}
