/*
 * Two-coordinate position stored as shorts; setPoint truncates its int inputs to 16 bits.
 */
package pritalix;

public final class Point
{
    short x;
    short y;

    Point() {
    }

    public final void setPoint(final int x, final int y, final short[] array, final short[] array2) {
        this.x = (short)x;
        this.y = (short)y;
    }
}
