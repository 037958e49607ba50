package pritalix;

final class R_learnedSkills {
    int level;
    int proficiency;
    int skillId;
}
