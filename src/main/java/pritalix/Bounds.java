package pritalix;

/**
 * Rectangle stored as shorts; inputs outside the short range wrap. The element of the GameState
 * *FrameData tables (mapFrameData, iconFrameData and the others) and of GameState.spriteFrames
 * and frameRects: a sheet region x, y, w, h.
 */
public final class Bounds
{
    short x;
    short y;
    short w;
    short h;

    Bounds() {
    }

    public final void setBounds(final int left, final int top, final int width, final int height) {
        this.x = (short)left;
        this.y = (short)top;
        this.w = (short)width;
        this.h = (short)height;
    }
}
