package pritalix;

final class R_blinkFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
