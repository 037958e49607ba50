package pritalix;

/**
 * One element of GameState.itemTable.
 */
public final class ItemTableData {
    int category;
    int weaponKind;
}
