package pritalix;

/**
 * One element of GameState.serviceDefs.
 */
public final class ServiceDef {
    int type;
}
