package pritalix;

final class R_heavyCutFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
