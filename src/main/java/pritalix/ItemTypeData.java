package pritalix;

/**
 * One element of GameState.itemTypes.
 */
public final class ItemTypeData {
    int category;
    int code;
    int equipClass;
    int icon;
    int iconCode;
    String name;
    int price;
}
