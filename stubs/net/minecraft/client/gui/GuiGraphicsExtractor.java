// Stand-in for Minecraft's GuiGraphicsExtractor: draws GUI fills, text and flat item icons into an ARGB image.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** Distance from the top of a text line to its baseline. */
    private static final int BASELINE = 8;

    private final BufferedImage image;
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() { return image; }

    /** Fills the rectangle between two corners (right and bottom edges exclusive), blending by alpha. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its top at y; each part uses its own colour, else its parent's, else argb. */
    public void text(Font font, Component text, int x, int y, int argb) {
        drawParts(font, text, x, y, argb);
    }

    public void centeredText(Font font, Component text, int x, int y, int argb) {
        text(font, text, x - font.width(text) / 2, y, argb);
    }

    /** Returns the x just after the drawn part and its siblings. */
    private int drawParts(Font font, Component part, int x, int y, int argb) {
        ChatFormatting formatting = part.getColor();
        int color = formatting == null ? argb : (argb & 0xFF000000) | formatting.getColor();
        String s = part.getContents();
        g.setColor(new Color(color, true));
        g.setFont(font.awtFont());
        // One glyph per 6 px cell, so the drawing always matches Font.width.
        for (int i = 0; i < s.length(); i++) {
            g.drawString(String.valueOf(s.charAt(i)), x + i * Font.CHAR_WIDTH, y + BASELINE);
        }
        x += font.width(s);
        for (Component sibling : part.getSiblings()) x = drawParts(font, sibling, x, y, color);
        return x;
    }

    /** Restricts drawing to the rectangle (intersected with any enclosing scissor) until disableScissor. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (!scissors.isEmpty()) r = r.intersection(scissors.peek());
        if (r.isEmpty()) r = new Rectangle(r.x, r.y, 0, 0);
        scissors.push(r);
        g.setClip(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        g.setClip(scissors.peek());
    }

    /** A flat 16x16 square coloured from the item's id, with a darker 1 px outline; nothing for an empty stack. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int hash = stack.getItem().toString().hashCode();
        float hue = (hash & 0xFFFF) / 65536f;
        float saturation = 0.35f + ((hash >>> 16) & 0xFF) / 255f * 0.4f;
        float brightness = 0.55f + ((hash >>> 24) & 0x7F) / 127f * 0.4f;
        int rgb = Color.HSBtoRGB(hue, saturation, brightness) & 0xFFFFFF;
        int dark = ((rgb >> 16 & 0xFF) * 3 / 5) << 16 | ((rgb >> 8 & 0xFF) * 3 / 5) << 8 | (rgb & 0xFF) * 3 / 5;
        fill(x, y, x + 16, y + 16, 0xFF000000 | dark);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
    }
}
