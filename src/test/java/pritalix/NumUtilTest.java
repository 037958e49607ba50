package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Every save slot, the options record and the map chunks are read and written through NumUtil's
 * little-endian helpers, one byte per char slot.
 */
public class NumUtilTest {

    @Test
    public void writesAndReadsLittleEndianFields() {
        char[] buf = new char[16];
        NumUtil.writeInt(0x12345678, buf, 1);
        assertEquals(new String(new char[] {0, 0x78, 0x56, 0x34, 0x12}), new String(buf, 0, 5));
        assertEquals(0x12345678, NumUtil.readIntOr(0, buf, 1));

        NumUtil.writeLong(0x0102030405060708L, buf, 8);
        assertEquals(0x08, buf[8]);
        assertEquals(0x01, buf[15]);
        assertEquals(0x0102030405060708L, NumUtil.readLongOr(0L, buf, 8));

        // Shorts sign-extend: 0xFF 0xFF reads back as -1, as the map reader's offsets expect.
        byte[] bytes = {(byte) 0x34, (byte) 0x12, (byte) 0xFF, (byte) 0xFF, (byte) 0xC8};
        assertEquals(0x1234, NumUtil.readShort(bytes, 0));
        assertEquals(-1, NumUtil.readShort(bytes, 2));
        assertEquals(200, NumUtil.readByte(bytes, 4));
        assertEquals(-1, NumUtil.readIntOr(0, new byte[] {-1, -1, -1, -1}, 0));
    }
}
