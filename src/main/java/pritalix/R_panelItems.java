package pritalix;

final class R_panelItems {
    int x;
    int y;
}
