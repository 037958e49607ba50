package pritalix;

final class R_skillTypes {
    int iconIndex;
}
