/*
 * Text with a width and height, narrowed to short by setLabel.
 */
package pritalix;

public final class Label {
    String text;
    short width;
    short height;

    public final void setLabel(String t, int w, int h) {
        text = t;
        width = (short)w;
        height = (short)h;
    }
}
