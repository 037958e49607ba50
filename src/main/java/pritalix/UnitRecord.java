/*
 * Per-unit record: a name, a portrait path, combat numbers as shorts, item, growth and bonus
 * arrays, a class id and a lord flag, all set together by init.
 */
package pritalix;

public final class UnitRecord
{
    String name;
    short strength;
    short magic;
    short skill;
    short speed;
    short[] items;
    String portraitPath;
    short defense;
    short resistance;
    short exp;
    short luck;
    short weight;
    short maxHp;
    short[] growths;
    short[] bonuses;
    short classId;
    boolean isLord;

    UnitRecord() {
        // Gives a four-slot item array before init runs. init then stores the caller's array
        // reference, so the caller and this record share the items, growths and bonuses arrays.
        this.items = new short[4];
    }

    /**
     * Each int argument is narrowed with a short cast, so values outside -32768..32767 wrap.
     */
    public final void init(final String name, final int strength, final int magic, final int skill, final int speed, final short[] items, final String portraitPath, final int defense, final int resistance, final int exp, final int luck, final int weight, final int maxHp, final short[] growths, final short[] bonuses, final int classId, final boolean isLord) {
        this.name = name;
        this.strength = (short)strength;
        this.magic = (short)magic;
        this.skill = (short)skill;
        this.speed = (short)speed;
        this.items = items;
        this.portraitPath = portraitPath;
        this.defense = (short)defense;
        this.resistance = (short)resistance;
        this.exp = 0;
        this.luck = (short)luck;
        this.weight = (short)weight;
        this.maxHp = (short)maxHp;
        this.growths = growths;
        this.bonuses = bonuses;
        this.classId = (short)classId;
        this.isLord = isLord;
    }
}
