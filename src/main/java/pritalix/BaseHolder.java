/*
 * Base type holding a shared GameContext reference for subclasses such as NumUtil.
 */
package pritalix;

public class BaseHolder
{
    GameContext context;

    public BaseHolder() {
    }
}
