package pritalix;

/**
 * One element of GameState.upgradeRecipes.
 */
public final class UpgradeRecipeData {
    int conditionIndex;
    int itemId;
    int[] statBonuses = new int[3];
    int[] statIds = new int[3];
    int[] statValues = new int[3];
}
