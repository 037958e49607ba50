package pritalix;

/**
 * One element of GameState.frames.
 */
public final class FrameEntry {
    int col;
    int flags;
    int id;
    int layer;
    int row;
}
