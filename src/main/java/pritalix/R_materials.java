package pritalix;

final class R_materials {
    int name;
}
