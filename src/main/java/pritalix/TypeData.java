package pritalix;

/**
 * One element of GameState.typeData.
 */
public final class TypeData {
    int[] attackType = new int[8];
    short[] stepX = new short[8];
    short[] stepY = new short[8];
}
