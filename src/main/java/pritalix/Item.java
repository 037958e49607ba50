package pritalix;

/**
 * One element of GameState.items. MainMenu also keeps one as scratch space while it swaps two bag
 * cells.
 */
public final class Item {
    int accuracy;
    int category;
    int code;
    int count;
    int critical;
    int dataId;
    int defId;
    String description;
    int durability;
    short[] effects = new short[3];
    int equipped;
    int exp;
    int[] gems = new int[3];
    int icon;
    int iconIndex;
    int id;
    int kind;
    int level;
    int levelCap;
    int maxLevel;
    String name;
    int power;
    int price;
    int quality;
    int quantity;
    int rank;
    int[] slots = new int[3];
    int[][] slotValues = new int[3][3];
    int[][] socketBonuses = new int[8][3];
    int[] sockets = new int[3];
    int state;
    int templateId;
    int tier;
    int type;
    int typeId;
    int weight;
}
