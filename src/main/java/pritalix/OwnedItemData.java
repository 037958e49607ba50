package pritalix;

/**
 * One element of GameState.ownedItems.
 */
public final class OwnedItemData {
    short itemId;
    int linkedItemId;
}
