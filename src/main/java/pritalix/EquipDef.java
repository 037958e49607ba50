package pritalix;

/**
 * One element of GameState.equipDefs.
 */
public final class EquipDef {
    int icon;
    int jobType;
    String name;
    int price;
    int slot;
    int type;
}
