package pritalix;

/**
 * One element of GameState.skills.
 */
public final class SkillData {
    int[] baseValues = new int[3];
    int category;
    int[] command = new int[8];
    int cooldown;
    int cooldownBase;
    int cooldownScope;
    String description;
    int group;
    int hpCost;
    int id;
    int itemId;
    int jobRequirement;
    int[] keyCombo = new int[4];
    int level;
    int manaCost;
    int maxLevel;
    int mpCost;
    String name;
    int nameId;
    boolean needsCharge;
    int[] ranges = new int[3];
    int rankThreshold;
    int[] requiredLevels = new int[3];
    int[] requiredSkills = new int[3];
    int skillId;
    int[] statIds = new int[3];
    int[] statTypes = new int[3];
    short tier;
    short type;
    int typeIndex;
    int weaponRequirement;
    int weaponType;
}
