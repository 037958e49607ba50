package pritalix;

final class R_unitParts {
    int x;
    int y;
}
