package pritalix;

final class R_quests {
    String description;
    String objective;
    String title;
}
