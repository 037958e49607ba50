package pritalix;

/**
 * One element of GameState.itemTemplates.
 */
public final class ItemTemplateData {
    int equipRequirement;
    int expPerLevel;
    String name;
    int weaponType;
}
