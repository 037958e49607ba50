package pritalix;

final class R_effectSprites {
    int x;
}
