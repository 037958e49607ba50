package pritalix;

/**
 * One element of GameState.items. MainMenu also keeps one as scratch space while it swaps two bag
 * cells.
 */
public final class Item {
    int bonus;
    int category;
    int code;
    int defId;
    String description;
    short[] effects = new short[3];
    int equipped;
    int exp;
    int[] gems = new int[3];
    int icon;
    int iconIndex;
    int id;
    int kind;
    int level;
    int limit;
    int maxLevel;
    String name;
    int price;
    int quality;
    int quantity;
    int rank;
    int[][] skillLinks = new int[3][3];
    int[][] socketBonuses = new int[8][3];
    int[] sockets = new int[3];
    int target;
    int templateId;
    int tier;
    int type;
    int value;
}
