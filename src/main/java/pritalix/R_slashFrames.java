package pritalix;

final class R_slashFrames {
    int frameId;
    int offsetX;
    int offsetY;
}
