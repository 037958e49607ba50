package pritalix;

final class R_mapObjects {
    int frame;
}
