package pritalix;

/**
 * One element of GameState.unitKinds.
 */
public final class UnitKindData {
    int category;
    int icon;
    int levelCap;
    char[] name = new char[8];
    int price;
}
