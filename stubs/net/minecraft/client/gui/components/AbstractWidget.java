// Stand-in for Minecraft's AbstractWidget: a positioned, labelled GUI element that takes clicks and keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x, y, width, height;
    private Component message;
    private boolean focused;
    public boolean visible = true;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    /** True when visible and the point lies inside (right and bottom edges exclusive). */
    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** A left click over an active widget runs onClick and is consumed. */
    public boolean mouseClicked(MouseButtonEvent event) {
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        // No click sound is played here, whereas the game's AbstractWidget plays the button press
        // sound before it runs onClick.
        onClick(event);
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
    public boolean mouseReleased(MouseButtonEvent event) { return false; }
    public boolean keyPressed(int keyCode) { return false; }
    public boolean charTyped(char c) { return false; }

    protected void onClick(MouseButtonEvent event) {}

    protected abstract void renderWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    public final void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (visible) renderWidget(graphics, mouseX, mouseY, delta);
    }
}
