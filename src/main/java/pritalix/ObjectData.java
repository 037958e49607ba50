package pritalix;

/**
 * One element of GameState.objects.
 */
public final class ObjectData {
    int state;
}
