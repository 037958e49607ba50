package pritalix;

final class R_unitTemplates {
    int baseLimit;
    int bonusRange;
    int startRank;
}
