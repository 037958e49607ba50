package pritalix;

/**
 * One element of GameState.npcTypes.
 */
public final class NpcTypeData {
    int animType;
    int imageIndex;
}
