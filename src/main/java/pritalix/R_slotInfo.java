package pritalix;

final class R_slotInfo {
    int[] effectParams = new int[3];
    int[] effectTypes = new int[3];
    int[] effectValues = new int[3];
    int funds;
    int hp;
}
