package pritalix;

/**
 * One element of GameState.equipmentDefs.
 */
public final class EquipmentDef {
    int evasion;
    int icon;
    int magicDefense;
    String name;
    int price;
    int type;
}
