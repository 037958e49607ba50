package pritalix;

final class R_eyeFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
