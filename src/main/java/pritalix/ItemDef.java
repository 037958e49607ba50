/*
 * Mutable record with no methods: every int starts at 0 and both strings start null, so code
 * reading name or description must cope with an entry that was never filled.
 */
package pritalix;

/**
 * One element of GameState.itemDefs.
 */
public final class ItemDef {
    int accuracy;
    int attackMax;
    int attackMin;
    int category;
    int cooldown;
    int critical;
    int defense;
    String description;
    int element;
    int equipRequirement;
    int evasion;
    int hp;
    int icon;
    int iconIndex;
    int magicAttackMax;
    int magicAttackMin;
    int magicDefense;
    int maxLevel;
    int mp;
    String name;
    int phase;
    int price;
    int rankIcon;
    int requirement;
}
