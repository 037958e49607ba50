package pritalix;

/**
 * One element of GameState.unitParts.
 */
public final class UnitPart {
    int x;
    int y;
}
