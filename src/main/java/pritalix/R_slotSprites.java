package pritalix;

final class R_slotSprites {
    boolean visible;
}
