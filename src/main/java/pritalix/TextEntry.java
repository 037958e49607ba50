/*
 * Positioned text record: a string, its x and y as shorts, a hint string and an int duration, all
 * set by setEntry.
 */
package pritalix;

public final class TextEntry
{
    String text;
    short textX;
    short textY;
    String hint;
    int duration;

    TextEntry() {
    }

    public final void setEntry(final String text, final int textX, final int textY, final String hint, final int duration) {
        this.text = text;
        this.textX = (short)textX;
        this.textY = (short)textY;
        this.hint = hint;
        this.duration = duration;
    }
}
