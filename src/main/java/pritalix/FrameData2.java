package pritalix;

/**
 * One frame of a sprite: position in the sheet and the width, height and anchor that drawSprite
 * takes (GameState.slotFrames).
 */
public final class FrameData2
{
    short frameX;
    short frameY;
    short frameImages;
    short frameDelays;
    short frameOrder;

    FrameData2() {
    }

    public final void setFrame(final int frameX, final int frameY, final int frameImages, final int frameDelays, final int frameOrder) {
        this.frameX = (short)frameX;
        this.frameY = (short)frameY;
        this.frameImages = (short)frameImages;
        this.frameDelays = (short)frameDelays;
        this.frameOrder = (short)frameOrder;
    }
}
