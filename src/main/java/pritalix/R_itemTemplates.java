package pritalix;

final class R_itemTemplates {
    int equipRequirement;
    int expPerLevel;
    String name;
    int weaponType;
}
