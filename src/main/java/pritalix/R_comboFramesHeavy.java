package pritalix;

final class R_comboFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
