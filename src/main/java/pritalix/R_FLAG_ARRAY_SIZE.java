package pritalix;

final class R_FLAG_ARRAY_SIZE {
    int offset;
    int size;
}
