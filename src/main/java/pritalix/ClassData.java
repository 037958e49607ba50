/*
 * Plain record of int fields with no methods; each field is package-private and starts at 0, so
 * any pritalix class reads or sets it directly and an unfilled entry reads as all zeros.
 */
package pritalix;

/**
 * One element of GameState.classes.
 */
public final class ClassData {
    int attackGrowth;
    int avoidGrowth;
    int baseAttack;
    int baseAvoid;
    int baseConstitution;
    int baseCrit;
    int baseDefense;
    int baseHit;
    int baseLuck;
    int baseResist;
    int baseSkill;
    int baseSpeed;
    int baseVitality;
    int category;
    int classKind;
    int constitutionGrowth;
    int critGrowth;
    int defenseGrowth;
    int expToLevel;
    int hitGrowth;
    int luckGrowth;
    int resistGrowth;
    int skillGrowth;
    int speedGrowth;
    int vitalityGrowth;
}
