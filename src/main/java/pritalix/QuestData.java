package pritalix;

/**
 * One element of GameState.quests.
 */
public final class QuestData {
    String description;
    String objective;
    String title;
}
