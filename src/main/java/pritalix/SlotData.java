package pritalix;

/**
 * Plain record with package-level fields. row and col are short, while hp is an int.
 */
public final class SlotData {
   short type;
   int code;
   short row;
   short col;
   int hp;
}
