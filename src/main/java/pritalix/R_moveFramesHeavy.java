package pritalix;

final class R_moveFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
