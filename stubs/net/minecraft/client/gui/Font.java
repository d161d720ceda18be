// Stand-in for Minecraft's Font: fixed 6 px per character text metrics and the AWT font used to draw them.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** Every character cell is this many GUI pixels wide. */
    static final int CHAR_WIDTH = 6;
    /** DejaVu Sans Mono at 10 px advances about 6 px per character; the logical monospaced font otherwise. */
    private static final java.awt.Font AWT_FONT = loadAwtFont();

    public final int lineHeight = 9;

    public int width(String text) { return text.length() * CHAR_WIDTH; }

    public int width(Component text) { return width(text.getString()); }

    /** The font GuiGraphicsExtractor draws glyphs with. */
    java.awt.Font awtFont() { return AWT_FONT; }

    private static java.awt.Font loadAwtFont() {
        java.awt.Font font = new java.awt.Font("DejaVu Sans Mono", java.awt.Font.PLAIN, 10);
        return font.getFamily().equals("DejaVu Sans Mono") ? font
            : new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    }
}
