package pritalix;

/**
 * One element of GameState.itemTable.
 */
public final class ItemTableData {
    int category;
    int kind;
    int spriteId;
    int weaponKind;
    int weaponType;
}
