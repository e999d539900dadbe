/*
 * Wraps a MIDP Font: create builds a system-face font from a style and size, createDefault takes
 * the platform default, and measureWidth returns a string's pixel width in that font.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextFont {
    public Font font;

    private TextFont(int style, int size) {
        // Style and size go to MIDP unchanged.
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
    }

    private TextFont(Font font) {
        this.font = font;
    }

    public static TextFont create(int style, int size) {
        return new TextFont(style, size);
    }

    public static TextFont createDefault() {
        return new TextFont(Font.getDefaultFont());
    }

    public final int measureWidth(String text) {
        return this.font.stringWidth(text);
    }
}
