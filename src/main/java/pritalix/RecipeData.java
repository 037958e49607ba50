package pritalix;

/**
 * One element of GameState.recipes.
 */
public final class RecipeData {
    int[] materialCounts = new int[3];
    int[] materialIds = new int[3];
    int productId;
    short resultId;
}
