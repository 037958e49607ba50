package pritalix;

/**
 * One element of GameState.skillTypes.
 */
public final class SkillTypeData {
    int iconIndex;
}
