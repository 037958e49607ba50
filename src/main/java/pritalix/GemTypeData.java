package pritalix;

/**
 * One element of GameState.gemTypes.
 */
public final class GemTypeData {
    int colorCode;
    int iconCode;
}
