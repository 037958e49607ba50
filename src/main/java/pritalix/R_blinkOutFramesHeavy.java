package pritalix;

final class R_blinkOutFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
