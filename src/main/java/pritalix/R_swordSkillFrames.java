package pritalix;

final class R_swordSkillFrames {
    int dx;
    int dy;
    int frame;
}
