package pritalix;

/**
 * One element of GameState.jobs.
 */
public final class JobData {
    int category;
    int expPerLevel;
    String name;
    int requirement;
}
