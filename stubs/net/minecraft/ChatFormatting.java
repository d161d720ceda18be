// Stand-in for Minecraft's ChatFormatting: the chat colours the mod names, with their RGB values.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), BLUE(0x5555FF), DARK_GRAY(0x555555), DARK_PURPLE(0xAA00AA), DARK_RED(0xAA0000),
    GOLD(0xFFAA00), GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF), YELLOW(0xFFFF55);

    private final int color;

    ChatFormatting(int color) { this.color = color; }

    /** RGB colour of this formatting code. */
    public Integer getColor() { return color; }
}
