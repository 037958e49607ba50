package pritalix;

final class R_tasks {
    String description;
    int expReward;
    int goldReward;
    boolean mainQuest;
    String name;
    int[] rewardCounts = new int[3];
    int[] rewardIds = new int[3];
    int[] rewardTypes = new int[3];
}
