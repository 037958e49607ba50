/*
 * Record whose arrays mostly hold eight slots; blocks is eight rows of four, stepSize holds
 * shorts, and name starts null.
 */
package pritalix;

/**
 * One element of GameState.unitTypes.
 */
public final class UnitTypeData {
    int basePower;
    int[][] blocks = new int[8][4];
    int category;
    int defaultStat;
    int[] kind = new int[8];
    int levelCap;
    int[] moveDistance = new int[8];
    String name;
    int price;
    int[] rangeHeights = new int[8];
    int[] rangeKinds = new int[8];
    int[] rangeWidths = new int[8];
    int rank;
    short[] stepSize = new short[8];
}
