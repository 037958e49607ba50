package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Every text of the game is measured and drawn through BitmapFont, which reads a .kdmf file: rows,
 * bytes per row, a big-endian char count, the chars, the narrow and wide advances, the line height
 * and the glyph bits. testfont.kdmf holds 2 rows of 1 byte, the chars 'A' and U+4E2D, advances 6
 * and 12 and line height 13.
 */
public class BitmapFontTest {

    @Test
    public void readsTheHeaderAndMeasuresNarrowAndWideChars() {
        BitmapFont font = new BitmapFont();
        font.load("testfont");
        assertEquals(13, font.getLineHeight());
        // Below 127 a char advances by the narrow width, from 127 on by the wide one, whether or
        // not the font holds a glyph for it.
        assertEquals(6 + 12 + 6 + 12, font.getStringWidth("A\u4e2dz\u00e9"));
        assertEquals(6 + 12, font.getCharsWidth(new char[] {'A', '\u4e2d'}, 0));
        assertEquals(0, font.getCharsWidth(null, 0));
    }
}
