package pritalix;

/**
 * One element of GameState.skillSlots.
 */
public final class SkillSlotData {
    int auxValue;
    int cooldown;
    short level;
    int rank;
    int rankProgress;
    int skillId;
}
