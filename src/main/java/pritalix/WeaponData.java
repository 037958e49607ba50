/*
 * Flat record of int fields plus one name string that stays null until set; attack and magic each
 * have a min and a max field.
 */
package pritalix;

/**
 * One element of GameState.weapons.
 */
public final class WeaponData {
    int accuracy;
    int attackMax;
    int attackMin;
    int baseLimit;
    int bonusRange;
    int category;
    int critical;
    int defense;
    int element;
    int evasion;
    int expPerLevel;
    int hp;
    int icon;
    int magicDefense;
    int magicMax;
    int magicMin;
    int mp;
    String name;
    int price;
    int rank;
    int startRank;
}
