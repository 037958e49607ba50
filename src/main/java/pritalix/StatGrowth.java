/*
 * Holds nineteen short values, all set in one populate call. zeroE and zeroF are set to 0 there
 * whatever is passed in. The package-private constructor leaves every field 0 until populate runs.
 */
package pritalix;

public final class StatGrowth {
    short baseA;
    short baseB;
    short baseC;
    short baseD;
    short zeroE;
    short zeroF;
    short growthG;
    short growthH;
    short growthI;
    short growthJ;
    short growthK;
    short growthL;
    short growthM;
    short growthN;
    short growthO;
    short growthP;
    short growthQ;
    short growthR;
    short growthS;

    StatGrowth() {
    }

    // The e and f arguments are ignored; those fields always start at zero
    public final void populate(int a, int b, int c, int d, int e, int f,
            int g, int h, int i, int j, int k, int l, int m, int n,
            int o, int p, int q, int r, int s) {
        // Each int is narrowed to short, which keeps only the low 16 bits. For example, 70000 is
        // stored as 70000 - 65536 = 4464.
        this.baseA = (short) a;
        this.baseB = (short) b;
        this.baseC = (short) c;
        this.baseD = (short) d;
        this.zeroE = 0;
        this.zeroF = 0;
        this.growthG = (short) g;
        this.growthH = (short) h;
        this.growthI = (short) i;
        this.growthJ = (short) j;
        this.growthK = (short) k;
        this.growthL = (short) l;
        this.growthM = (short) m;
        this.growthN = (short) n;
        this.growthO = (short) o;
        this.growthP = (short) p;
        this.growthQ = (short) q;
        this.growthR = (short) r;
        this.growthS = (short) s;
    }
}
