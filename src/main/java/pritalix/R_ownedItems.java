package pritalix;

final class R_ownedItems {
    int itemId;
    int linkedItemId;
}
