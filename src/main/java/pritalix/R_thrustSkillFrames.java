package pritalix;

final class R_thrustSkillFrames {
    int dx;
    int dy;
    int frame;
}
