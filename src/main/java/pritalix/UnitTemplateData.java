package pritalix;

/**
 * One element of GameState.unitTemplates.
 */
public final class UnitTemplateData {
    int baseLimit;
    int bonusRange;
    int startRank;
}
