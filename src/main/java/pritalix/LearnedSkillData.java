package pritalix;

/**
 * One element of GameState.learnedSkills.
 */
public final class LearnedSkillData {
    int level;
    int proficiency;
    int skillId;
}
