package pritalix;

final class R_layer0ScrollData {
    int offset;
    int size;
}
