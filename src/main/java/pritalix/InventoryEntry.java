package pritalix;

/**
 * One element of GameState.inventory.
 */
public final class InventoryEntry {
    int bonus;
    int category;
    int count;
    int defIndex;
    int deployed;
    int equipped;
    int id;
    int itemId;
    int kind;
    int level;
    int limit;
    int owner;
    int quantity;
    int rank;
    int[][] skillLinks = new int[3][3];
    int[] skills = new int[3];
    int target;
    int value;
}
