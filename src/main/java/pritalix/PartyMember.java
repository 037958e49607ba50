package pritalix;

/**
 * One element of GameState.members. ArenaScene.loadNamedSave reads each as a 41-byte record from
 * offset 208, the layout in which SaveData stores the bag.
 */
public final class PartyMember {
    int classId;
    int equipped;
    int exp;
    int gold;
    int hp;
    int level;
    int rank;
    int[] skills = new int[3];
    int[][] skillValues = new int[3][3];
    int slot;
    int star;
    int state;
}
