package pritalix;

/**
 * Plain record with package-level fields. col is short, while row and flag are ints. The element
 * of GameState.slots, castSlots and releaseSlots.
 */
public final class SlotData {
   short type;
   int code;
   int row;
   short col;
   int flag;
}
