package pritalix;

/**
 * Empty class with only a no-argument constructor; holds no state. GameState declares an array of
 * it that nothing reads.
 */
public final class AnimData
{

    public AnimData()
    {
    }
}
