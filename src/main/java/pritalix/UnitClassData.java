package pritalix;

/**
 * One element of GameState.unitClasses.
 */
public final class UnitClassData {
    int[][] skills = new int[8][4];
    int[] values = new int[8];
}
