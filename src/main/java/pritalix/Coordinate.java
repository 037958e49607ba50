package pritalix;

public final class Coordinate {
    short col;
    short row;
    short layer;

    Coordinate() {
    }

    /**
     * Values are narrowed to short, so inputs outside -32768..32767 wrap.
     */
    public final void setPosition(int i, int j, int k) {
        this.col = (short) i;
        this.row = (short) j;
        this.layer = (short) k;
    }
}
