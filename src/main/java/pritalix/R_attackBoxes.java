package pritalix;

final class R_attackBoxes {
    int left;
}
