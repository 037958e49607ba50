package pritalix;

final class R_dustFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
