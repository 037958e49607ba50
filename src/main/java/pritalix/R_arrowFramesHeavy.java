package pritalix;

final class R_arrowFramesHeavy {
    int frameId;
    int offsetX;
    int offsetY;
}
