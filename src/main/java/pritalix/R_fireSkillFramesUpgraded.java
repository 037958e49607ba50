package pritalix;

final class R_fireSkillFramesUpgraded {
    int dx;
    int dy;
    int frame;
}
