package pritalix;

final class R_cooldowns {
    int item;
    int rank;
    int remaining;
}
