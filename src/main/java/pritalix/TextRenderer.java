/*
 * Draws text onto GameState.screenGraphics through the shared BitmapFont. drawWrapped and
 * drawWrappedBelow cut a char array into chunks and skip the lines before firstLine. They hand
 * each visible chunk to drawCenteredText, which measures and positions it. countLines walks text
 * in a similar way without drawing and returns how many lines it takes.
 */
package pritalix;

public final class TextRenderer
{

    public static void drawCenteredText(int x, int y, char text[], int align)
    {
        // The width comes from the first cStringLength(text) chars, while the drawn text is the
        // whole array trimmed, drawn with flags 0 so drawString adds no anchor shift. Example:
        // width 30, height 12, x 100, y 50 and align 1 draw at x 82, y 41.
        String s = String.valueOf(text).substring(0, GameState.cStringLength(text));
        int width = BitmapFont.getInstance().getStringWidth(s);
        int height = BitmapFont.getInstance().getLineHeight();
        if(align > 0)
            x -= width / 2;
        GameState.screenGraphics.setFont(GameState.font);
        BitmapFont.getInstance().drawString(GameState.screenGraphics, String.valueOf(text).trim(), x - 3, (y - height / 2) - 3, 0);
    }

    // Draws the text in chunks of at most maxChars, one chunk per line, from firstLine on
    public final void drawWrapped(int x, int y, int lineHeight, char text[], int maxChars, int firstLine, int lineCount, int align)
    {
        String s = String.valueOf(text);
        int pos = 0;
        int len = 0;
        int line = 0;
        while(true)
        {
            if(pos < s.length())
            {
                if(pos + len < s.length())
                {
                    // While text remains, the chunk length grows by two. With maxChars 5, the step
                    // to 6 is undone, so lines hold 4 chars. Near the end the length grows by one
                    // up to maxChars. Example: 5 chars with maxChars 4 give "abcd" and then the
                    // last char.
                    len += 2;
                    if(len > maxChars)
                        len -= 2;
                    else
                    if(len != maxChars)
                        continue;
                } else
                if(++len < maxChars)
                {
                    continue;
                }
            }
            String s1;
            // Once fewer than maxChars chars remain past pos, the rest of the string is taken
            // whole, so len can exceed what is left.
            if(s.length() - maxChars < pos)
                s1 = s.substring(pos);
            else
                s1 = s.substring(pos, pos + len);
            if(line >= firstLine)
                drawCenteredText(x, y + lineHeight * (line - firstLine), s1.toCharArray(), align);
            line++;
            // Lines firstLine through firstLine + lineCount are drawn, so at most lineCount + 1
            // lines appear.
            if(line > firstLine + lineCount)
                return;
            pos += len;
            len = 0;
            if(pos >= s.length())
                break;
        }
    }

    public final void drawWrappedBelow(int x, int y, int lineHeight, char text[], int maxChars, int firstLine, int lineCount, int align)
    {
        // Everything is drawn 10 pixels lower than drawWrapped would draw it.
        y += 10;
        int pos = 0;
        int len = 0;
        String s = String.valueOf(text);
        int line = 0;
        while(true)
        {
            if(pos < s.length())
            {
                if(pos + len < s.length())
                {
                    len += 2;
                    // Here an overshoot is cut to maxChars, so with maxChars 5 the lines hold 5
                    // chars.
                    if(len > maxChars)
                        len = maxChars;
                    else
                    if(len != maxChars)
                        continue;
                } else
                if(++len < maxChars)
                {
                    continue;
                }
            }
            String s1;
            if(s.length() - maxChars < pos)
                s1 = s.substring(pos);
            else
                s1 = s.substring(pos, pos + len);
            if(line >= firstLine)
                drawCenteredText(x, y + lineHeight * (line - firstLine), s1.toCharArray(), align);
            line++;
            if(line > firstLine + lineCount)
                return;
            pos += len;
            len = 0;
            if(pos >= s.length())
                break;
        }
    }

    // Counts the lines of at most maxChars; backslash sequences are skipped, reading past the end ends the last line
    public static int countLines(char text[], int maxChars)
    {
        int start = 0;
        int chars = 0;
        int skipped = 0;
        int lines = 0;
        do
        {
            try
            {
                while(true)
                {
                    char c = text[start + chars + skipped];
                    // A char with bit 0x80 set takes two columns, and a line it would overrun is
                    // counted as exactly maxChars. Example: with maxChars 5, the count goes 2, 4,
                    // then 6 is cut to 5.
                    if((c & 0x80) > 0)
                    {
                        chars += 2;
                        if(chars > maxChars)
                        {
                            chars = maxChars;
                            break;
                        }
                        if(chars == maxChars)
                            break;
                    } else
                    if(c == '\\')
                    {
                        skipped++;
                        char next = text[start + chars + skipped];
                        if(next == '\\')
                        {
                            // A doubled backslash consumes two chars but counts as one column.
                            if(++chars >= maxChars)
                                break;
                        } else
                        {
                            // After a backslash, an ordinary char drops only the backslash and is
                            // then read as text. \n or \N drops both chars and does not end the
                            // line. \c or \C drops the backslash, the letter and the six chars
                            // after it.
                            if(next != 'n' && next != 'N')
                            {
                                if(next != 'c' && next != 'C')
                                    continue;
                                skipped += 7;
                                continue;
                            }
                            skipped++;
                        }
                    } else
                    if(++chars >= maxChars)
                    {
                        break;
                    }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            // Each pass counts one line, including a pass cut short by reading past the array, and
            // the next pass starts where it stopped. Example: "abcdef" with maxChars 4 and a
            // cStringLength of 6 gives 2 lines.
            lines++;
            start += chars + skipped;
            chars = 0;
            skipped = 0;
        } while(start < GameState.cStringLength(text));
        return lines;
    }
}
