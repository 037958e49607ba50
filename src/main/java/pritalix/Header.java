package pritalix;

/**
 * Region plus cursor and flags, all stored as shorts.
 */
public final class Header
{
    short left;
    short top;
    short width;
    short height;
    short cursor;
    short flags;
}
