package pritalix;

final class R_finishFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
