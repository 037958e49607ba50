package pritalix;

final class R_jobs {
    int category;
    int expPerLevel;
    String name;
    int requirement;
}
