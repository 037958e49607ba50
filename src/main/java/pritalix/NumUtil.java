/*
 * Supplies a seeded pseudo-random generator and static helpers: a centre-based box overlap test
 * and little-endian packing of ints and longs into char or byte arrays, one byte per element.
 * nextRandom is the only user of the mutable seed, and the seed's steps never depend on n, so
 * every instance walks the same seed sequence from 0. Each read helper undoes the matching write
 * helper at the same offset, lowest byte first.
 */
package pritalix;

public final class NumUtil extends BaseHolder
{
    private long seed;

    public NumUtil() {
        this.seed = 0L;
    }

    /**
     * Returns 1..n for positive n, or 0 when n is 0. The last decimal digit of the seed picks one
     * of ten linear steps. For example, the first call with n = 6 takes case 0, so the seed
     * becomes 17; 17 % 60 / 10 gives 1; the seed then rises by 3254 to 3271, and 1 is returned.
     */
    public final int nextRandom(final int n) {
        if (n == 0) {
            return 0;
        }
        switch ((int)(this.seed % 10L)) {
            case 0: {
                this.seed += (51L * this.seed + 17L) % 3964L;
                break;
            }
            case 1: {
                this.seed -= (29L * this.seed + 23L) % 4752L;
                break;
            }
            case 2: {
                this.seed += (75L * this.seed + 39L) % 9975L;
                break;
            }
            case 3: {
                this.seed -= (17L * this.seed + 43L) % 6892L;
                break;
            }
            case 4: {
                this.seed += (99L * this.seed + 59L) % 1269L;
                break;
            }
            case 5: {
                this.seed -= (24L * this.seed + 67L) % 5767L;
                break;
            }
            case 6: {
                this.seed += (49L * this.seed + 73L) % 7254L;
                break;
            }
            case 7: {
                this.seed -= (72L * this.seed + 89L) % 2765L;
                break;
            }
            case 8: {
                this.seed += (13L * this.seed + 93L) % 8233L;
                break;
            }
            default: {
                this.seed -= (97L * this.seed + 9L) % 1266L;
                break;
            }
        }
        // A zero or negative seed is multiplied by half of itself: -8 becomes -8 * -4 = 32, while
        // 0 and -1 both end at 0.
        if (this.seed <= 0L) {
            this.seed *= this.seed / 2L;
        }
        int n2 = (int)(this.seed % (n * 10) / 10L);
        // Keeps the seed bounded. Above 10000 it shrinks to about five sevenths but keeps its
        // remainder mod 7, so 14003 becomes 2000 * 5 + 3 = 10003. Anything above 5000 then drops
        // by 3834, and the rest rises by 3254.
        if (this.seed > 10000L) {
            this.seed = this.seed / 7L * 5L + this.seed % 7L;
        }
        if (this.seed > 5000L) {
            this.seed -= 3834L;
        }
        else {
            this.seed += 3254L;
        }
        // Java's % keeps the dividend's sign, so a negative seed yields -(n-1)..-1. Negating that,
        // then mapping 0 to n, gives 1..n instead of 0..n-1.
        if (n2 < 0) {
            n2 = -n2;
        }
        if (n2 == 0) {
            n2 = n;
        }
        return n2;
    }

    /**
     * (n, n2) and (n5, n6) are box centres, with widths n3 and n7 and heights n4 and n8. Edges
     * that only touch still count as overlap. Halves use integer division, so two boxes of width 5
     * allow a centre gap of 2 + 2 = 4, not 5.
     */
    public static boolean rectOverlaps(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        return Math.abs(n5 - n) <= n3 / 2 + n7 / 2 && Math.abs(n6 - n2) <= n4 / 2 + n8 / 2;
    }

    public static void writeByte(final int n, final char[] array, final int n2) {
        array[n2] = (char)(n & 0xFF);
    }

    public static void writeShort(final int n, final char[] array, final int n2) {
        array[n2] = (char)(n & 0xFF);
        array[n2 + 1] = (char)((n >> 8) & 0xFF);
    }

    public static void writeInt(final int n, final char[] array, final int n2) {
        array[n2] = (char)(n & 0xFF);
        array[n2 + 1] = (char)((n >> 8) & 0xFF);
        array[n2 + 2] = (char)((n >> 16) & 0xFF);
        array[n2 + 3] = (char)(n >> 24);
    }

    public static void writeLong(final long n, final char[] array, final int n2) {
        array[n2] = (char)(n & 0xFFL);
        array[n2 + 1] = (char)((n & 0xFF00L) >> 8);
        array[n2 + 2] = (char)((n & 0xFF0000L) >> 16);
        array[n2 + 3] = (char)((n & 0xFF000000L) >> 24);
        array[n2 + 4] = (char)((n & 0xFF00000000L) >> 32);
        array[n2 + 5] = (char)((n & 0xFF0000000000L) >> 40);
        array[n2 + 6] = (char)((n & 0xFF000000000000L) >> 48);
        array[n2 + 7] = (char)((n & 0xFF00000000000000L) >> 56);
    }

    public static int readByte(final char[] array, final int n) {
        return (short)(array[n] & 0xFF);
    }

    public static int readByte(final byte[] array, final int n) {
        return (short)(array[n] & 0xFF);
    }

    /**
     * The final short cast sign-extends, so the bytes 0xFF, 0xFF read back as -1.
     */
    public static int readShort(final char[] array, final int n) {
        return (short)((short)(array[n] & 0xFF) | (array[n + 1] & 0xFF) << 8);
    }

    public static int readShort(final byte[] array, final int n) {
        return (short)((short)(array[n] & 0xFF) | (array[n + 1] & 0xFF) << 8);
    }

    /**
     * ORs the four bytes into n, so pass 0 for a plain read; any bit already set in n stays set.
     */
    public static int readIntOr(final int n, final char[] array, final int n2) {
        return n | (array[n2] & 0xFF) | (array[n2 + 1] & 0xFF) << 8 | (array[n2 + 2] & 0xFF) << 16 | (array[n2 + 3] & 0xFF) << 24;
    }

    public static int readIntOr(final int n, final byte[] array, final int n2) {
        return n | (array[n2] & 0xFF) | (array[n2 + 1] & 0xFF) << 8 | (array[n2 + 2] & 0xFF) << 16 | (array[n2 + 3] & 0xFF) << 24;
    }

    /**
     * The 0xFFL masks widen each byte to long before shifting; an int would wrap its shift
     * distance at 32.
     */
    public static long readLongOr(final long n, final char[] array, final int n2) {
        return n | (array[n2] & 0xFFL) | (array[n2 + 1] & 0xFFL) << 8 | (array[n2 + 2] & 0xFFL) << 16 | (array[n2 + 3] & 0xFFL) << 24 | (array[n2 + 4] & 0xFFL) << 32 | (array[n2 + 5] & 0xFFL) << 40 | (array[n2 + 6] & 0xFFL) << 48 | (array[n2 + 7] & 0xFFL) << 56;
    }

    public static long readLongOr(final long n, final byte[] array, final int n2) {
        return n | (array[n2] & 0xFFL) | (array[n2 + 1] & 0xFFL) << 8 | (array[n2 + 2] & 0xFFL) << 16 | (array[n2 + 3] & 0xFFL) << 24 | (array[n2 + 4] & 0xFFL) << 32 | (array[n2 + 5] & 0xFFL) << 40 | (array[n2 + 6] & 0xFFL) << 48 | (array[n2 + 7] & 0xFFL) << 56;
    }
}
