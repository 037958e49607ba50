package pritalix;

final class R_maps {
    int region;
}
