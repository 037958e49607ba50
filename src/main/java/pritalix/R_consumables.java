package pritalix;

final class R_consumables {
    int category;
}
