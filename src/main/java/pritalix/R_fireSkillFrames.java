package pritalix;

final class R_fireSkillFrames {
    int dx;
    int dy;
    int frame;
}
