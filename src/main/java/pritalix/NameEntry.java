package pritalix;

/**
 * The element of GameState.chapters, GameState.materials, GameState.skillNames.
 */
public final class NameEntry {
    String name;
}
