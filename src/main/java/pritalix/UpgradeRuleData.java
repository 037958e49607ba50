/*
 * Two ints plus three length-3 int arrays, allocated for each instance.
 */
package pritalix;

/**
 * One element of GameState.upgradeRules.
 */
public final class UpgradeRuleData {
    int[] attributeIds = new int[3];
    int[] baseValues = new int[3];
    int conditionIndex;
    int itemId;
    int[] ranges = new int[3];
}
