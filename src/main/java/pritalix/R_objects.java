package pritalix;

final class R_objects {
    int state;
}
