package pritalix;

/**
 * One element of GameState.labels.
 */
public final class LabelData {
    int id;
    int x;
    int y;
}
