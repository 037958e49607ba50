package pritalix;

/**
 * Sheet region plus sheet index and flags, all stored as shorts. The element of
 * GameState.effectFrames, bodyFrames, overlayFrames and layer0Frames to layer5Frames.
 */
public final class Header
{
    short srcX;
    short srcY;
    short width;
    short height;
    short sheet;
    short flags;
}
