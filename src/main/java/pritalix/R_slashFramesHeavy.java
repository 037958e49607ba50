package pritalix;

final class R_slashFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
