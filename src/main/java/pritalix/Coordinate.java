package pritalix;

/**
 * One step of an animation: the frame to show and its offset. The element of GameState.idleFrames,
 * castFrames, thrustFrames and the other *Frames step tables.
 */
public final class Coordinate {
    short offsetX;
    short offsetY;
    short frameId;

    Coordinate() {
    }

    /**
     * Values are narrowed to short, so inputs outside -32768..32767 wrap.
     */
    public final void setPosition(int i, int j, int k) {
        this.offsetX = (short) i;
        this.offsetY = (short) j;
        this.frameId = (short) k;
    }
}
