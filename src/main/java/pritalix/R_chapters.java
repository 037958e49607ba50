package pritalix;

final class R_chapters {
    String name;
}
