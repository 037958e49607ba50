package pritalix;

/**
 * One element of GameState.panels.
 */
public final class PanelData {
    int id;
    int posX;
    int posY;
    int state;
}
