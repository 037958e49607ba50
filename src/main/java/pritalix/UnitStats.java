/*
 * Fields only: ids, experience and stats, all starting at zero.
 */
package pritalix;

public final class UnitStats {
    int id;
    int owner;
    int experience;
    short hp;
    short maxHp;
    short attack;
    short defense;
    short speed;
    short luck;
}
