/*
 * Combat stat block of five shorts; setStats narrows each int argument with a short cast, so
 * values outside -32768..32767 wrap.
 */
package pritalix;

public final class Stats
{
    short hp;
    short hpMax;
    short atk;
    short def;
    short spd;

    Stats() {
    }

    public final void setStats(final int hp, final int hpMax, final int atk, final int def, final int spd) {
        this.atk = (short)atk;
        this.def = (short)def;
        this.hp = (short)hp;
        this.hpMax = (short)hpMax;
        this.spd = (short)spd;
    }
}
