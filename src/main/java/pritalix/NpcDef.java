package pritalix;

/**
 * One element of GameState.npcDefs.
 */
public final class NpcDef {
    int kind;
    String name;
}
