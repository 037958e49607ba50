package pritalix;

final class R_monsterDefs {
    String[] names = new String[8];
    int[] rarities = new int[8];
}
