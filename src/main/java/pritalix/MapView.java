package pritalix;

/**
 * One element of GameState.gameView.
 */
public final class MapView {
    int id;
    int step;
}
