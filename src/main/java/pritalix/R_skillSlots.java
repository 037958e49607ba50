package pritalix;

final class R_skillSlots {
    int auxValue;
    int cooldown;
    int level;
    int rank;
    int rankProgress;
    int skillId;
}
