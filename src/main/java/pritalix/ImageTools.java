/*
 * Loads PNG resources, rewrites pixel alpha to build translucent images, and draws image regions,
 * digit strings and filled rectangles. Sprite drawing goes through drawSprite, which turns an
 * anchor point into a top-left corner, trims what lies left of or above 0, and sets the shared
 * GameState.transform. It then hands off to drawImageClipped, which trims the region to the image
 * and draws it. Each number routine is a series of drawSprite calls into a strip of digit glyphs.
 * Colours are kept in GameState.color and GameState.graphicsColor, and the translucent fills read
 * them, so a colour setter must run before a fill.
 */
package pritalix;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helpers for images, sprites, digits and filled rectangles. Sprites and digits are drawn to
 * GameState.screenGraphics, and also to GameState.bufferGraphics while GameState.bufferEnabled is set.
 */
public final class ImageTools {
    // Keeps the two key colours as they are, makes pure white fully transparent
    // and masks the alpha channel of every other pixel with 0x99.
    public static Image makeTransparent(Image image0, int xa, int yb) {
        // One ARGB int per pixel, in row order, so the buffer holds width x height entries.
        int[] pixel_data = new int[image0.getWidth() * image0.getHeight()];

        // A scan length equal to the width packs rows back to back from offset 0.
        image0.getRGB(pixel_data, 0, image0.getWidth(), 0, 0, image0.getWidth(), image0.getHeight());

        //Output image dimensions
        int width = image0.getWidth();
        int height = image0.getHeight();

        for (int usa = 0; usa < pixel_data.length; usa++) {
            int pixel = pixel_data[usa];
            if (pixel != 0xFFD5FF9B && pixel != 0xFF76CA01) {
                if (pixel == 0xFFFFFFFF) {
                    // Clearing the top byte leaves alpha 0, so 0xFFFFFFFF becomes 0x00FFFFFF.
                    pixel &= 0xFFFFFF;
                    pixel_data[usa] = pixel;
                } else {
                    // An opaque pixel has alpha 0xFF, and 0xFF & 0x99 gives 0x99. An alpha of 0x80
                    // stays 0x80, since 0x80 & 0x99 = 0x80.
                    int alpha = pixel >> 24 & 0x99;
                    // Only the alpha byte changes; the red, green and blue bytes are put back
                    // unchanged.
                    pixel = (alpha << 24) + ((pixel >> 16 & 0xFF) << 16) + ((pixel >> 8 & 0xFF) << 8) + ((pixel) & 0xFF);

                    pixel_data[usa] = pixel;
                }
            }
        }

        // Passing true makes the new image honour the rewritten alpha values.
        return Image.createRGBImage(pixel_data, width, height, true);
    }

    /**
     * Reads /res/image/<name>.png from the application resources. It returns null when createImage
     * throws IOException, so callers must check for null before drawing.
     */
    public static Image loadPngImage(String nameA) {
        String string = "/res/image/" + nameA + ".png";


        try {
            return Image.createImage(string);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uses the same path and the same null-on-IOException result as loadPngImage.
     */
    public static Image loadPngImageChecked(String nameA) {
        String string = "/res/image/" + nameA + ".png";


        try {
            return Image.createImage(String.valueOf(string));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Draws the width x height region of image0 that starts at (corner_x, corner_y), with its
     * top-left corner at (x, y), using whatever GameState.transform holds.
     */
    private static void drawImageClipped(int x, int y, int width, int height, Image image0, int corner_x, int corner_y) {
        // An empty or negative size draws nothing. drawSprite relies on this after trimming the
        // left or top edge.
        if (width <= 0 || height <= 0) {
            return;
        }

        //Check if image is visible at all.
        if (corner_x + width <= 0 ||
                corner_y + height <= 0 ||
                corner_x >= image0.getWidth() ||
                corner_y >= image0.getHeight()) {
            return;
        }

        // Trims the region to the image's right edge. For example, an image 40 wide with corner_x
        // 30 and width 20 leaves width 10.
        if (corner_x + width >= image0.getWidth()) {
            width = image0.getWidth() - corner_x;
        }

        if (corner_y + height >= image0.getHeight()) {
            height = image0.getHeight() - corner_y;
        }

        // Skip anything starting off screen unless the buffer is drawn to as well
        if (!GameState.bufferEnabled && (x > 240 || y > 320)) {
            return;
        }

        // Without a transform, the whole image is placed so that the corner lands on (x, y). The
        // clip window then shows only the width x height region.
        if (GameState.transform == 0) {
            if (GameState.bufferEnabled) {
                GameState.bufferGraphics.setClip(x, y, width, height);
                GameState.bufferGraphics.drawImage(image0, x - corner_x, y - corner_y, 0);
                // The clip is reset to the full screen so that later draws on this Graphics are
                // not cut to the sprite.
                GameState.bufferGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            }

            GameState.screenGraphics.setClip(x, y, width, height);
            GameState.screenGraphics.drawImage(image0, x - corner_x, y - corner_y, 0);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            return;
        }

        // With a transform, drawRegion picks out the source region itself, so no clip is set.
        if (GameState.bufferEnabled) {
            GameState.bufferGraphics.drawRegion(image0, corner_x, corner_y, width, height, GameState.transform, x, y, 0);
        }

        GameState.screenGraphics.drawRegion(image0, corner_x, corner_y, width, height, GameState.transform, x, y, 0);
    }

    /**
     * Lays out a sprite from an anchor point and flip flag, then draws it. With anchor 1, (x, y)
     * is the sprite's centre. With anchor 2, it is the bottom centre. Any other anchor value
     * leaves (x, y) as the top-left corner.
     */
    public final void drawSprite(int x, int y, int width, int height, Image image0,
            int corner_x, int corner_y, int flip, int anchor, int z) {
        if (image0 == null) {
            return;
        }

        if (anchor == 1) {
            // Centring subtracts half the size, rounded down. A 13 x 16 sprite at (100, 50) starts
            // at (94, 42).
            x -= (width) / 2;
            y -= (height) / 2;

            // The test is true only when flip's low bit is set and the width is odd. Such a
            // mirrored sprite moves one pixel further left.
            if ((flip & width % 2) == 1) {
                x--;
            }
        } else if (anchor == 2) {
            x -= (width) / 2;
            y -= height;

            if ((flip & width % 2) == 1) {
                x--;
            }
        } else if (anchor == 3) {
            // With anchor 3, x is the left edge, or the right edge when flip is 1. In both cases y
            // is the vertical centre.
            if (flip == 1) {
                x -= width;
            }

            y -= (height) / 2;
        } else if (anchor == 4) {
            // Anchor 4 is the reverse of anchor 3: x is the right edge unless flip is 1.
            if (flip == 0) {
                x -= width;
            }

            y -= (height) / 2;
        }

        // Only flip 0 draws unmirrored. Every other value takes the mirrored branch with transform
        // 2.
        if (flip == 0) {
            // Trimming the left edge shrinks the width and moves the source corner right. For
            // example, x -4, width 13 and corner_x 26 become x 0, width 9 and corner_x 30.
            if (x < 0) {
                width += x;
                corner_x -= x;
                x = 0;
            }

            if (y < 0) {
                height += y;
                corner_y -= y;
                y = 0;
            }

            // GameState.transform is shared, so it is set on every call before drawImageClipped
            // reads it.
            GameState.transform = 0;
            drawImageClipped(x, y, width, height, image0, corner_x, corner_y);
        } else {
            // Mirrored: clipping the left edge drops source pixels from the right,
            // so corner_x stays unchanged
            if (x < 0) {
                width += x;

                // Returns as soon as nothing is left to draw.
                if (width <= 0) {
                    return;
                }

                x = 0;
            }

            if (y < 0) {
                height += y;

                if (height <= 0) {
                    return;
                }

                // The vertical direction is not mirrored, so trimming the top moves corner_y just
                // as in the unmirrored branch.
                corner_y -= y;
                y = 0;
            }

            GameState.transform = 2;
            drawImageClipped(x, y, width, height, image0, corner_x, corner_y);
        }
    }

    /**
     * Also stores the colour in GameState.color, which fillRectAlpha uses for its translucent
     * rows.
     */
    public static void setDrawColor(int k) {
        GameState.color = k;
        GameState.screenGraphics.setColor(k);
    }

    public static void drawRectOutline(int x, int y, int width, int height) {
        // drawRect covers width + 1 by height + 1 pixels. Starting at (x - 1, y - 1), the outline
        // therefore runs one pixel outside each side of the area (x, y, width, height).
        GameState.screenGraphics.drawRect(x - 1, y - 1, width + 1, height + 1);
    }

    /**
     * Each digit d is a 6 x 7 glyph at column 6 * d, row 68 of hudImage. (x, y) is the
     * bottom centre of the units digit, and each higher digit sits 6 pixels further left. At most
     * 8 digits are drawn, so larger values lose their leading digits.
     */
    public final void drawSmallNumber(int x, int y, int i, int z) {
        int offset;

        // When z is 1, x moves right by 3 (half a glyph) for each extra digit. That makes (x, y)
        // the bottom centre of the whole number. For 123, offset 6 puts the units digit at x + 6
        // and the hundreds digit at x - 6.
        if (z == 1) {
            if (i >= 10000000) {
                offset = 21;
            } else if (i >= 1000000) {
                offset = 18;
            } else if (i >= 100000) {
                offset = 15;
            } else if (i >= 10000) {
                offset = 12;
            } else if (i >= 1000) {
                offset = 9;
            } else if (i >= 100) {
                offset = 6;
            } else if (i >= 10) {
                offset = 3;
            } else {
                offset = 0;
            }

            x += offset;
        }

        // A digit is drawn only when the value reaches its place, so no leading zeros appear.
        if (i >= 10000000) {
            drawSprite(x - 42, y, 6, 7, GameState.hudImage, 6 * ((i / 10000000) % 10), 68, 0, 2, 0);
        }
        if (i >= 1000000) {
            drawSprite(x - 36, y, 6, 7, GameState.hudImage, 6 * ((i / 1000000) % 10), 68, 0, 2, 0);
        }
        if (i >= 100000) {
            drawSprite(x - 30, y, 6, 7, GameState.hudImage, 6 * ((i / 100000) % 10), 68, 0, 2, 0);
        }
        if (i >= 10000) {
            drawSprite(x - 24, y, 6, 7, GameState.hudImage, 6 * ((i / 10000) % 10), 68, 0, 2, 0);
        }
        if (i >= 1000) {
            drawSprite(x - 18, y, 6, 7, GameState.hudImage, 6 * ((i / 1000) % 10), 68, 0, 2, 0);
        }
        if (i >= 100) {
            drawSprite(x - 12, y, 6, 7, GameState.hudImage, 6 * ((i / 100) % 10), 68, 0, 2, 0);
        }
        if (i >= 10) {
            drawSprite(x - 6, y, 6, 7, GameState.hudImage, 6 * ((i / 10) % 10), 68, 0, 2, 0);
        }

        drawSprite(x, y, 6, 7, GameState.hudImage, 6 * (i % 10), 68, 0, 2, 0);
    }

    /**
     * Each digit d is a 13 x 16 glyph at column 13 * d, row 39 of digitImage, and each higher
     * digit sits 13 pixels further left. At most 8 digits are drawn.
     */
    public final void drawLargeNumber(int x, int y, int i, int z) {
        int offset;

        // When z is 1, x moves right by 7 for each extra digit. For 42, the units digit is centred
        // at x + 7 and the tens digit at x - 6.
        if (z == 1) {
            if (i >= 10000000) {
                offset = 49;
            } else if (i >= 1000000) {
                offset = 42;
            } else if (i >= 100000) {
                offset = 35;
            } else if (i >= 10000) {
                offset = 28;
            } else if (i >= 1000) {
                offset = 21;
            } else if (i >= 100) {
                offset = 14;
            } else if (i >= 10) {
                offset = 7;
            } else {
                offset = 0;
            }

            x += offset;
        }

        if (i >= 10000000) {
            drawSprite(x - 91, y, 13, 16, GameState.digitImage, 13 * ((i / 10000000) % 10), 39, 0, 2, 0);
        }
        if (i >= 1000000) {
            drawSprite(x - 78, y, 13, 16, GameState.digitImage, 13 * ((i / 1000000) % 10), 39, 0, 2, 0);
        }
        if (i >= 100000) {
            drawSprite(x - 65, y, 13, 16, GameState.digitImage, 13 * ((i / 100000) % 10), 39, 0, 2, 0);
        }
        if (i >= 10000) {
            drawSprite(x - 52, y, 13, 16, GameState.digitImage, 13 * ((i / 10000) % 10), 39, 0, 2, 0);
        }
        if (i >= 1000) {
            drawSprite(x - 39, y, 13, 16, GameState.digitImage, 13 * ((i / 1000) % 10), 39, 0, 2, 0);
        }
        if (i >= 100) {
            drawSprite(x - 26, y, 13, 16, GameState.digitImage, 13 * ((i / 100) % 10), 39, 0, 2, 0);
        }
        if (i >= 10) {
            drawSprite(x - 13, y, 13, 16, GameState.digitImage, 13 * ((i / 10) % 10), 39, 0, 2, 0);
        }

        drawSprite(x, y, 13, 16, GameState.digitImage, 13 * (i % 10), 39, 0, 2, 0);
    }

    /**
     * Each digit d is a 12 x 15 glyph at column 12 * d, row 24 of digitImage, and each higher
     * digit sits 12 pixels further left. At most 8 digits are drawn.
     */
    public final void drawMediumNumber(int x, int y, int i, int style) {
        int offset;

        // The number is always centred on x: x moves right by 6 (half a glyph) for each extra
        // digit. For 123, offset 12 puts the digit centres at x - 12, x and x + 12.
        if (i >= 10000000) {
            offset = 42;
        } else if (i >= 1000000) {
            offset = 36;
        } else if (i >= 100000) {
            offset = 30;
        } else if (i >= 10000) {
            offset = 24;
        } else if (i >= 1000) {
            offset = 18;
        } else if (i >= 100) {
            offset = 12;
        } else if (i >= 10) {
            offset = 6;
        } else {
            offset = 0;
        }

        x += offset;

        // Holds one decimal digit, 0 to 9, so a byte is enough.
        byte tens;

        if (i >= 10000000) {
            tens = (byte) ((i / 10000000) % 10);

            drawSprite(x - 84, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 1000000) {
            tens = (byte) ((i / 1000000) % 10);

            drawSprite(x - 72, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 100000) {
            tens = (byte) ((i / 100000) % 10);

            drawSprite(x - 60, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 10000) {
            tens = (byte) ((i / 10000) % 10);

            drawSprite(x - 48, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 1000) {
            tens = (byte) ((i / 1000) % 10);

            drawSprite(x - 36, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 100) {
            tens = (byte) ((i / 100) % 10);

            drawSprite(x - 24, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        if (i >= 10) {
            tens = (byte) ((i / 10) % 10);

            drawSprite(x - 12, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
        }

        tens = (byte) (i % 10);

        drawSprite(x, y, 12, 15, GameState.digitImage, 12 * tens, 24, 0, 2, 0);
    }

    /**
     * Each digit d is a 10 x 12 glyph at column 10 * d of digitImage, and each higher digit sits
     * 10 pixels further left. At most 8 digits are drawn.
     */
    public final void drawWideNumber(int x, int y, int i, int z) {
        // z 1 and 3 centre the number on x, with 5 pixels of offset per extra digit. z 0 and 2
        // leave the units digit centred on x.
        if (z == 1 || z == 3) {
            int offset;

            if (i >= 10000000) {
                offset = 35;
            } else if (i >= 1000000) {
                offset = 30;
            } else if (i >= 100000) {
                offset = 25;
            } else if (i >= 10000) {
                offset = 20;
            } else if (i >= 1000) {
                offset = 15;
            } else if (i >= 100) {
                offset = 10;
            } else if (i >= 10) {
                offset = 5;
            } else {
                offset = 0;
            }

            x += offset;
        }

        // z 2 and above read glyphs from row 12, lower values from row 0. So z 3 gives centred
        // row-12 digits, and z 2 gives uncentred row-12 digits.
        int w12 = z >= 2 ? 12 : 0;

        byte tens;

        if (i >= 10000000) {
            tens = (byte) ((i / 10000000) % 10);

            drawSprite(x - 70, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 1000000) {
            tens = (byte) ((i / 1000000) % 10);

            drawSprite(x - 60, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 100000) {
            tens = (byte) ((i / 100000) % 10);

            drawSprite(x - 50, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 10000) {
            tens = (byte) ((i / 10000) % 10);

            drawSprite(x - 40, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 1000) {
            tens = (byte) ((i / 1000) % 10);

            drawSprite(x - 30, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 100) {
            tens = (byte) ((i / 100) % 10);

            drawSprite(x - 20, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        if (i >= 10) {
            tens = (byte) ((i / 10) % 10);

            drawSprite(x - 10, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
        }

        tens = (byte) (i % 10);

        drawSprite(x, y, 10, 12, GameState.digitImage, 10 * tens, w12, 0, 2, 0);
    }

    public final void setColorRgb(int r, int g, int b) {
        // Going through setDrawColor updates both GameState.color and screenGraphics, so fills and
        // line drawing use the same colour.
        GameState.color = GameState.packRgb(r, g, b);

        setDrawColor(GameState.color);
    }

    public final void setGraphicsColor(int r, int g, int b, Graphics graphics) {
        // fillRectAlphaOn reads GameState.graphicsColor. The same Graphics also gets the colour,
        // so its opaque fillRect path matches.
        GameState.graphicsColor = GameState.packRgb(r, g, b);
        graphics.setColor(GameState.graphicsColor);
    }

    // A positive alpha level draws the rectangle translucently row by row;
    // zero or below fills it opaque.
    public static void fillRectAlpha(int x, int y, int width, int height, int alpha) {
        if (alpha > 0) {
            int tempAlpha;
            // Maps the level to an alpha byte. Level 1 gives 0xC0, 2 gives 0x80, 3 gives 0x40 and
            // 4 gives 0x00. Levels 5 and up give 0xA4.
            if (alpha >= 5) {
                tempAlpha = 0xA4;
            } else {
                tempAlpha = (4 - alpha) << 6;
            }

            // MicroEmulator's drawRGB throws for pixels off the screen instead of clipping them,
            // so the rectangle is cut to the screen first.
            if (x < 0) {
                width += x;
                x = 0;
            }
            // Trims at the right edge. For example, screenWidth 240, x 200 and width 100 leave
            // width 40.
            width = Math.min(width, GameState.screenWidth - x);
            if (width <= 0) {
                return;
            }
            // One row is built once and drawn height times, so memory is width ints rather than
            // width x height.
            int[] pixelArray = new int[width];

            for (int x1 = 0; x1 < width; x1++) {
                int alpha2 = (tempAlpha & 0xFF) << 24;
                // Every pixel in the row gets the same alpha byte over the low 24 bits of
                // GameState.color.
                pixelArray[x1] = (alpha2 & 0xFF000000) + (GameState.color & 0xFFFFFF);
            }

            // Rows above the screen are skipped by starting y1 at -y, and drawing stops at
            // screenHeight. With y -5, the first row drawn is y1 5, which lands at screen row 0.
            for (int y1 = Math.max(0, -y); y1 < height && y + y1 < GameState.screenHeight; y1++) {
                GameState.screenGraphics.drawRGB(pixelArray, 0, width, x, y + y1, width, 1, true);
            }
        } else {
            // The opaque fill uses screenGraphics' current colour, which setDrawColor sets.
            GameState.screenGraphics.fillRect(x, y, width, height);
        }
    }

    public static void fillRectAlphaOn(int x, int y, int width, int height, int alpha, Graphics graphics) {
        // Uses the same level-to-alpha mapping as fillRectAlpha, but draws to the given Graphics
        // in GameState.graphicsColor.
        if (alpha > 0) {
            int tempAlpha;
            if (alpha >= 5) {
                tempAlpha = 0xA4;
            } else {
                tempAlpha = (4 - alpha) << 6;
            }

            // The rectangle is cut to the clip area, which lies within the target.
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            // Trims the left side to the clip's x. For example, clipX 10, x 4 and width 20 give x
            // 10 and width 14.
            if (x < clipX) {
                width -= clipX - x;
                x = clipX;
            }
            width = Math.min(width, clipX + graphics.getClipWidth() - x);
            if (width <= 0) {
                return;
            }
            int[] pixelArray = new int[width];

            for (int x1 = 0; x1 < width; x1++) {
                int alpha2 = (tempAlpha & 0xFF) << 24;
                pixelArray[x1] = (alpha2 & 0xFF000000) + (GameState.graphicsColor & 0xFFFFFF);
            }

            // Rows start at the clip's top and stop at its bottom, so only rows inside the clip
            // are drawn.
            for (int y1 = Math.max(0, clipY - y); y1 < height && y + y1 < clipY + graphics.getClipHeight(); y1++) {
                graphics.drawRGB(pixelArray, 0, width, x, y + y1, width, 1, true);
            }
        } else {
            // Drawn opaque in the Graphics' own colour, which setGraphicsColor sets.
            graphics.fillRect(x, y, width, height);
        }
    }
}
