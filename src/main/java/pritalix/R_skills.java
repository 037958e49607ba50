package pritalix;

final class R_skills {
    int[] baseValues = new int[3];
    int cooldown;
    String description;
    int group;
    int id;
    int itemId;
    int jobRequirement;
    int[] keyCombo = new int[4];
    int level;
    int manaCost;
    int maxLevel;
    String name;
    int nameId;
    int[] ranges = new int[3];
    int[] requiredLevels = new int[3];
    int[] requiredSkills = new int[3];
    int skillId;
    int[] statIds = new int[3];
    int[] statTypes = new int[3];
    int tier;
    int type;
    int typeIndex;
    int weaponType;
}
