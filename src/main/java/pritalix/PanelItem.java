package pritalix;

/**
 * One element of GameState.panelItems.
 */
public final class PanelItem {
    int x;
    int y;
}
