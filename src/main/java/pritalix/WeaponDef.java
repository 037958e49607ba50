/*
 * Three int fields with no methods; name is an int here, not a string.
 */
package pritalix;

public final class WeaponDef {
    int category;
    int name;
    int type;
}
