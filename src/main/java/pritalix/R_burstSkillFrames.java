package pritalix;

final class R_burstSkillFrames {
    int dx;
    int dy;
    int frame;
}
