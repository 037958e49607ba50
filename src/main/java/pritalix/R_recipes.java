package pritalix;

final class R_recipes {
    int[] materialCounts = new int[3];
    int[] materialIds = new int[3];
    int productId;
    int resultId;
}
