package pritalix;

/**
 * Rectangle stored as shorts; inputs outside the short range wrap.
 */
public final class Bounds
{
    short left;
    short top;
    short width;
    short height;

    Bounds() {
    }

    public final void setBounds(final int left, final int top, final int width, final int height) {
        this.left = (short)left;
        this.top = (short)top;
        this.width = (short)width;
        this.height = (short)height;
    }
}
