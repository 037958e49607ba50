package pritalix;

final class R_gameView {
    int id;
    int step;
}
