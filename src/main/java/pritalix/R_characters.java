package pritalix;

final class R_characters {
    int mode;
    int posX;
    int posY;
    int[] skills = new int[3];
}
