package pritalix;

final class R_idleFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
