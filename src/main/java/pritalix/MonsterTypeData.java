/*
 * Record of int fields, each 0 until set; levelThresholds is the only array and gets length 3 for
 * each instance, so its indices run 0 to 2.
 */
package pritalix;

/**
 * One element of GameState.monsterTypes.
 */
public final class MonsterTypeData {
    int accuracyBonus;
    int agilityGrowth;
    int defenseBonus;
    int evasionBonus;
    int growthType;
    int hpBonus;
    int[] levelThresholds = new int[3];
    int magicDefenseBonus;
    int magicGrowth;
    int maxAttackBonus;
    int maxMagicBonus;
    int minAttackBonus;
    int minMagicBonus;
    int mpBonus;
    int resistanceBonus;
    int spiritGrowth;
    int spriteName;
    int strengthGrowth;
    int vitalityGrowth;
}
