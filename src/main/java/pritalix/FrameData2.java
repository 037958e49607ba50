package pritalix;

/**
 * One animation frame set. The three arrays are kept by reference, so later caller edits are seen
 * here.
 */
public final class FrameData2
{
    short frameX;
    short frameY;
    short[] frameImages;
    short[] frameDelays;
    short[] frameOrder;

    FrameData2() {
    }

    public final void setFrame(final int frameX, final int frameY, final short[] frameImages, final short[] frameDelays, final short[] frameOrder) {
        this.frameX = (short)frameX;
        this.frameY = (short)frameY;
        this.frameImages = frameImages;
        this.frameDelays = frameDelays;
        this.frameOrder = frameOrder;
    }
}
