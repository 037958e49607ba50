package pritalix;

final class R_npcDefs {
    int kind;
    String name;
}
