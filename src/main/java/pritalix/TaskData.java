/*
 * Task record: three strings that start null, a boolean that starts false, and three length-3
 * reward arrays beside the exp and gold ints.
 */
package pritalix;

/**
 * One element of GameState.tasks.
 */
public final class TaskData {
    String description;
    int expReward;
    int goldReward;
    boolean mainQuest;
    String name;
    String objective;
    int[] rewardCounts = new int[3];
    int[] rewardIds = new int[3];
    int[] rewardTypes = new int[3];
}
