package pritalix;

final class R_hitComboFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
