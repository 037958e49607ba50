package pritalix;

/**
 * One element of GameState.monsterDefs.
 */
public final class MonsterDef {
    String[] names = new String[8];
    int[] rarities = new int[8];
}
