/*
 * Holds a name and twenty-nine numeric values, all assigned in one init call. valueH is a long,
 * and every other value is a short. The package-private constructor leaves the name null and each
 * value 0 until init runs.
 */
package pritalix;

public final class StatBlock {
    String name;

    short valueB;
    short valueC;
    short valueD;
    short valueE;
    short valueF;

    short valueG;
    long valueH;
    short valueI;
    short valueJ;
    short valueK;
    short valueL;
    short valueM;
    short valueN;
    short valueO;
    short valueP;
    short valueQ;
    short valueR;
    short valueS;
    short valueT;
    short valueU;
    short valueV;
    short valueW;
    short valueX;
    short valueY;
    short valueZ;
    short valueAa;
    short valueBb;
    short valueCc;
    short valueDd;

    StatBlock() {
    }

    /**
     * Each int argument except valueHh is narrowed to short, which keeps only the low 16 bits. For
     * example, 40000 is stored as 40000 - 65536 = -25536. valueHh goes into a long, so it is
     * stored exactly.
     */
    public final void init(String nameA,
            int valueBa, int valueCb, int valueDc, int valueEe, int valueFf,
            int valueGg, int valueHh, int valueIi, int valueJj, int valueKk,
            int valueLl, int valueMm, int valueNn, int valueOo, int valuePp,
            int valueQq, int valueRr, int valueSs, int valueTt, int valueUu,
            int valueVv, int valueWw, int valueXx, int valueYy,
            int valueZz, int valueAaa, int valueBbb,
            int valueCcc, int valueDdd) {
        this.name = nameA;
        this.valueB = (short) valueBa;
        this.valueC = (short) valueCb;
        this.valueD = (short) valueDc;
        this.valueE = (short) valueEe;
        this.valueF = (short) valueFf;
        this.valueG = (short) valueGg;
        this.valueH = valueHh;
        this.valueI = (short) valueIi;
        this.valueJ = (short) valueJj;
        this.valueK = (short) valueKk;
        this.valueL = (short) valueLl;
        this.valueM = (short) valueMm;
        this.valueN = (short) valueNn;
        this.valueO = (short) valueOo;
        this.valueP = (short) valuePp;
        this.valueQ = (short) valueQq;
        this.valueR = (short) valueRr;
        this.valueS = (short) valueSs;
        this.valueT = (short) valueTt;
        this.valueU = (short) valueUu;
        this.valueV = (short) valueVv;
        this.valueW = (short) valueWw;
        this.valueX = (short) valueXx;
        this.valueY = (short) valueYy;
        this.valueZ = (short) valueZz;
        this.valueAa = (short) valueAaa;
        this.valueBb = (short) valueBbb;
        this.valueCc = (short) valueCcc;
        this.valueDd = (short) valueDdd;
    }
}
