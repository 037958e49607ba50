/*
 * Flat record of eleven int fields, all 0 until set, with no methods.
 */
package pritalix;

/**
 * One element of GameState.records.
 */
public final class RecordData {
    int amount;
    int id;
    int index;
    int kind;
    int level;
    int posX;
    int posY;
    int type;
    int valueA;
    int valueB;
    int valueC;
}
