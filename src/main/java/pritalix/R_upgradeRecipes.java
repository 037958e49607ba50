package pritalix;

final class R_upgradeRecipes {
    int conditionIndex;
    int itemId;
    int[] statBonuses = new int[3];
    int[] statIds = new int[3];
    int[] statValues = new int[3];
}
