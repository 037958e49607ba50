package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;

/**
 * Reads a figure off the screen: the white pixels of the text row that TextRenderer draws for y,
 * between x0 and x1, or of the whole screen, against the same text drawn white in the game's font.
 */
final class ScreenText {

    static GameDriver.Condition shows(final String text, final int y, final int x0, final int x1) {
        return new GameDriver.Condition() {
            public boolean holds() {
                // TextRenderer draws the row's top at y - lineHeight / 2 - 3, the reference at 0.
                int h = BitmapFont.getInstance().getLineHeight() + 2;
                return reference(text).equals(white(screen(), x0, y - (h - 2) / 2 - 3, x1 - x0, h));
            }
        };
    }

    /** The text is the only white on the whole screen. */
    static GameDriver.Condition alone(final String text) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return reference(text).equals(white(screen(), 0, 0, GameState.screenWidth, GameState.screenHeight));
            }
        };
    }

    private static Image screen() {
        return ((DisplayGraphics) GameState.screenGraphics).getImage();
    }

    /** The white pixels of the text drawn white in the game's font. */
    private static String reference(String text) {
        int h = BitmapFont.getInstance().getLineHeight() + 2;
        Image ref = Image.createImage(BitmapFont.getInstance().getStringWidth(text) + 16, h);
        Graphics g = ref.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, ref.getWidth(), h);
        g.setColor(0xFFFFFF);
        BitmapFont.getInstance().drawString(g, text, 0, 0, 0);
        return white(ref, 0, 0, ref.getWidth(), h);
    }

    /** The white pixels of the area as rows of '#' and '.', cut to their bounding box. */
    private static String white(Image image, int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, x, y, w, h);
        int left = w, right = -1, top = h, bottom = -1;
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xFFFFFF) == 0xFFFFFF) {
                left = Math.min(left, i % w);
                right = Math.max(right, i % w);
                top = Math.min(top, i / w);
                bottom = Math.max(bottom, i / w);
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int r = top; r <= bottom; r++) {
            for (int c = left; c <= right; c++) {
                sb.append((rgb[r * w + c] & 0xFFFFFF) == 0xFFFFFF ? '#' : '.');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private ScreenText() {
    }
}
