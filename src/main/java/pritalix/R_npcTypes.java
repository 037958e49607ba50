package pritalix;

final class R_npcTypes {
    int animType;
    int imageIndex;
}
