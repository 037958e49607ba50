package pritalix;

/**
 * One element of GameState.playList.
 */
public final class PlayStep {
    int dir;
    int x;
    int y;
}
