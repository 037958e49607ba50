/*
 * Record of two ints and three length-3 int arrays allocated per instance.
 */
package pritalix;

/**
 * One element of GameState.skillDefs.
 */
public final class SkillDef {
    int actionId;
    int[] baseValues = new int[3];
    int[] effects = new int[3];
    int sourceType;
    int[] valueRanges = new int[3];
}
