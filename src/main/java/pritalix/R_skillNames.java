package pritalix;

final class R_skillNames {
    String name;
}
