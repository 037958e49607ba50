package pritalix;

final class R_effectSlots {
    boolean active;
    int delay;
    int target;
    int x;
    int y;
}
