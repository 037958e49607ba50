/*
 * Mutable record of ints, two shorts, a boolean and two strings that start null; its seven arrays
 * are allocated per instance, command with eight slots and the other six with three.
 */
package pritalix;

/**
 * One element of GameState.skills.
 */
public final class SkillData {
    int[] baseValues = new int[3];
    int[] command = new int[8];
    int cooldownBase;
    int cooldownScope;
    String description;
    int group;
    int hpCost;
    int itemId;
    int jobRequirement;
    int level;
    int maxLevel;
    int mpCost;
    String name;
    int nameId;
    boolean needsCharge;
    int[] ranges = new int[3];
    int rankThreshold;
    int[] requiredLevels = new int[3];
    int[] requiredSkills = new int[3];
    int[] statIds = new int[3];
    int[] statTypes = new int[3];
    /**
     * Stored as short, so an int value cast in keeps only its low 16 bits.
     */
    short tier;
    short type;
    int typeIndex;
    int weaponRequirement;
    int weaponType;
}
