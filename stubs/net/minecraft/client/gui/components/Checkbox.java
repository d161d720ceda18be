// Stand-in for Minecraft's Checkbox: a labelled tick box that toggles when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private static final int BOX = 17;

    private final Font font;
    private boolean selected;

    private Checkbox(int x, int y, Font font, Component message, boolean selected) {
        super(x, y, BOX + 4 + font.width(message), BOX, message);
        this.font = font;
        this.selected = selected;
    }

    public static Builder builder(Component message, Font font) { return new Builder(message, font); }

    public boolean selected() { return selected; }

    @Override protected void onClick(MouseButtonEvent event) { selected = !selected; }

    /**
     * Draws the box and tick as filled rectangles, whereas the game's Checkbox draws textured
     * checkbox sprites.
     */
    @Override
    protected void renderWidget(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        boolean hovered = isMouseOver(mouseX, mouseY);
        g.fill(x, y, x + BOX, y + BOX, hovered ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + BOX - 1, y + BOX - 1, 0xFF202020);
        if (selected) {
            // A tick: a short stroke down to the right, then a long one up to the right.
            for (int i = 0; i < 4; i++) g.fill(x + 4 + i, y + 8 + i, x + 6 + i, y + 10 + i, 0xFF55FF55);
            for (int i = 0; i < 7; i++) g.fill(x + 7 + i, y + 10 - i, x + 9 + i, y + 12 - i, 0xFF55FF55);
        }
        g.text(font, getMessage(), x + BOX + 4, y + (BOX - 8) / 2, 0xFFE0E0E0);
    }

    /**
     * Has no value-change callback, unlike the game's Checkbox.Builder, so a click only flips
     * selected and nothing is notified.
     */
    public static class Builder {
        private final Component message;
        private final Font font;
        private int x, y;
        private boolean selected;

        private Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        /** 17x17 box, 4 px gap, then the label. */
        public Checkbox build() { return new Checkbox(x, y, font, message, selected); }
    }
}
