package pritalix;

final class R_entries {
    int level;
    String name;
    boolean primary;
}
