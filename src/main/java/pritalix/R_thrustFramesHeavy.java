package pritalix;

final class R_thrustFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
