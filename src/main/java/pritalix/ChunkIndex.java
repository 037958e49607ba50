package pritalix;

/**
 * The element of GameState.FLAG_ARRAY_SIZE, GameState.layer0ScrollData.
 */
public final class ChunkIndex {
    int offset;
    int size;
}
