package pritalix;

final class R_slotFrames {
    int frameDelays;
    int frameImages;
    int frameOrder;
    int frameX;
    int frameY;
}
