/*
 * attrIds, attrBase and attrRange each get a fresh length-3 array per instance, so indices run 0
 * to 2; the other fields start at 0.
 */
package pritalix;

/**
 * One element of GameState.enhanceDefs.
 */
public final class EnhanceDef {
    int[] attrBase = new int[3];
    int[] attrIds = new int[3];
    int[] attrRange = new int[3];
    int conditionIndex;
    int group;
    int itemId;
}
