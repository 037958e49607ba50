/*
 * Frame number plus x and y offset arrays; setData swaps in the caller's arrays.
 */
package pritalix;

public final class FrameData
{
    short frame;

    short[] xOffsets = new short[3];

    short[] yOffsets = new short[3];

    FrameData() {
    }

        public final void setData(int i, short xs[], short ys[])
        {
            frame = (short)i;
            xOffsets = xs;
            yOffsets = ys;
        }
}
