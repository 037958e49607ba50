package pritalix;

final class R_cutSkillFrames {
    int dx;
    int dy;
    int frame;
}
