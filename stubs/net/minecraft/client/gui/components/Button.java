// Stand-in for Minecraft's Button: a labelled box that runs its OnPress action when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override protected void onClick(MouseButtonEvent event) { onPress.onPress(this); }

    /**
     * Draws flat filled rectangles and a centred label, whereas the game's Button draws its
     * textured button sprites.
     */
    @Override
    protected void renderWidget(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        boolean hovered = active && isMouseOver(mouseX, mouseY);
        int border = !active ? 0xFF2A2A2A : hovered ? 0xFFFFFFFF : 0xFF1A1A1A;
        int face = !active ? 0xFF2E2E34 : hovered ? 0xFF6A6A8A : 0xFF4A4A52;
        g.fill(x, y, x + width, y + height, border);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, face);
        var font = Minecraft.getInstance().font;
        g.centeredText(font, getMessage(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() { return new Button(x, y, width, height, message, onPress); }
    }
}
