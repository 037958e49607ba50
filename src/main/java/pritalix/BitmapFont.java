/*
 * Renders text with a bitmap font read from a resource, through one instance shared by
 * getInstance. load must run first. It fills the charset, the two advance widths and one flat byte
 * table of glyph bitmaps, and every other method reads these fields. drawString measures the
 * string and shifts its origin by the anchor flags. Then, for each character, it copies the glyph
 * into glyphBuffer and plots it pixel by pixel with drawGlyph.
 */
package pritalix;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    private String charset = "";
    private static BitmapFont instance;
    private int[] glyphBuffer;
    private int glyphSize;
    private int glyphRows;
    private int glyphCols;
    private int charCount;
    private int[] glyphData;
    private int glyphBytes;
    private int narrowWidth;
    private int[] widths;

    public static BitmapFont getInstance() {
        if (instance == null) {
            instance = new BitmapFont();
        }
        return instance;
    }

    public final void load(String filename) {
        try {
            // The stream is read in this order: a row count byte, a byte-column count byte, a
            // two-byte big-endian char count, that many two-byte chars, the narrow advance, two
            // bytes into widths, then the glyph bytes. DataInputStream keeps no buffer of its own,
            // so mixing its reads with is.read keeps this order. Any failure is printed, and
            // loading stops there.
            InputStream is = getClass().getResourceAsStream("/" + filename + ".kdmf");
            DataInputStream dataIs = new DataInputStream(is);
            this.glyphRows = is.read();
            this.glyphCols = is.read();
            this.glyphSize = this.glyphRows * this.glyphCols;
            this.glyphBuffer = new int[this.glyphSize];
            this.charCount = (is.read() << 8) + is.read();
            // Example: 12 rows, 2 byte columns and 100 chars give a glyphSize of 24 and 2400 glyph
            // bytes, and each glyph is 16 pixels wide.
            this.glyphBytes = this.charCount * this.glyphRows * this.glyphCols;
            for (int i = 0; i < this.charCount; i++) {
                char c = dataIs.readChar();
                String s = this.charset;
                this.charset = new StringBuffer(String.valueOf(s)).append(c).toString();
            }
            this.narrowWidth = is.read();
            this.widths = new int[2];
            for (int i2 = 0; i2 < 2; i2++) {
                this.widths[i2] = is.read();
            }
            this.glyphData = new int[this.glyphBytes];
            for (int i3 = 0; i3 < this.glyphBytes; i3++) {
                this.glyphData[i3] = is.read();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawString(Graphics graphics, String s, int x, int y, int flags) {
        int yOffset = y + 1;
        int len = s.length();
        int offset = 0;
        int totalWidth = getStringWidth(s);
        // The flag bits match the Graphics anchors RIGHT 8, BOTTOM 32, HCENTER 1, VCENTER 2 and
        // BASELINE 64, and BASELINE is handled like VCENTER. Example: a string 40 pixels wide,
        // drawn with flag 1 at x 100, starts at x 80.
        if ((flags & 8) != 0) {
            x -= totalWidth;
        }
        if ((flags & 32) != 0) {
            yOffset -= this.widths[1];
        }
        if ((flags & 1) != 0) {
            x -= totalWidth >> 1;
        }
        if ((flags & 2) != 0 || (flags & 64) != 0) {
            yOffset -= this.widths[1] >> 1;
        }
        for (int i = 0; i < len; i++) {
            int idx = this.charset.indexOf(s.charAt(i));
            // unknown characters use the last glyph
            if (idx == -1) {
                System.arraycopy(this.glyphData, (this.charCount - 1) * this.glyphSize, this.glyphBuffer, 0, this.glyphSize);
            } else {
                System.arraycopy(this.glyphData, idx * this.glyphSize, this.glyphBuffer, 0, this.glyphSize);
            }
            // Characters below 127 advance by narrowWidth and all others by widths[0], the same
            // rule both width methods use.
            if (s.charAt(i) < 127) {
                drawGlyph(graphics, x + offset, yOffset);
                offset += this.narrowWidth;
            } else {
                drawGlyph(graphics, x + offset, yOffset);
                offset += this.widths[0];
            }
        }
    }

    private void drawGlyph(Graphics g, int x, int y) {
        for (int i = 0; i < this.glyphRows; i++) {
            for (int j = 0; j < this.glyphCols; j++) {
                for (int k = 0; k < 8; k++) {
                    // Each byte holds eight pixels, with the most significant bit leftmost. Each
                    // set bit is drawn as a one-pixel line in the current colour, at column j*8+k
                    // and row i.
                    if ((this.glyphBuffer[(i * this.glyphCols) + j] & (128 >> k)) != 0) {
                        g.drawLine((x + (j << 3)) + k, y + i, (x + (j << 3)) + k, y + i);
                    }
                }
            }
        }
    }

    public final int getStringWidth(String s) {
        int len = s.length();
        int w = 0;
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) < 127) {
                w += this.narrowWidth;
            } else {
                w += this.widths[0];
            }
        }
        return w;
    }

    public final int getCharsWidth(char[] chars, int offset) {
        // Null counts as zero width; otherwise every element of the array is measured.
        if (chars == null) {
            return 0;
        }
        int len = chars.length;
        if (len >= 0) {
            int w = 0;
            for (int i = 0; i < len; i++) {
                if (chars[i] < 127) {
                    w += this.narrowWidth;
                } else {
                    w += this.widths[0];
                }
            }
            return w;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Valid only after load, since widths is null before it.
     */
    public final int getLineHeight() {
        return this.widths[1];
    }
}
