/*
 * Empty final class with only a public no-argument constructor.
 */
package pritalix;

public final class Reserved
{

    public Reserved()
    {
    }
}
