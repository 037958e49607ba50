package pritalix;

final class R_comboFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
