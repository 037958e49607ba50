/*
 * Holds the base stats and growth array of a class; setStats fills every field at once and narrows
 * each int to short.
 */
package pritalix;

public final class ClassInfo {
    String name;
    short mov;
    short hp;
    short atk;
    short def;
    short level;
    short cost;
    short skl;
    short spd;
    short lck;
    short res;
    short[] growth;

    ClassInfo() {
    }

    // the eighth argument is not stored
    public final void setStats(String name, int level, int mov, int hp, int atk, int def, short[] growth, int extra, int spd, int skl, int lck, int res, int cost) {
        this.name = name;
        this.level = (short) level;
        this.mov = (short) mov;
        this.hp = (short) hp;
        this.atk = (short) atk;
        this.def = (short) def;
        // The growth array is stored by reference, so later changes made through the caller's
        // array show here.
        this.growth = growth;
        this.spd = (short) spd;
        this.skl = (short) skl;
        this.lck = (short) lck;
        this.res = (short) res;
        this.cost = (short) cost;
    }
}
