package pritalix;

/**
 * One element of GameState.skillInfo.
 */
public final class SkillInfo {
    int rank;
}
