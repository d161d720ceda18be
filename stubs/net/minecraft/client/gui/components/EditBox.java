// Stand-in for Minecraft's EditBox: a one-line text field that takes typed characters and backspace while focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    /** GLFW key code of Backspace. */
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Also cuts the current value down to the new limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setHint(Component hint) { this.hint = hint; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public String getValue() { return value; }

    /** Truncated to the max length; the responder hears of it only when the value changes. */
    public void setValue(String newValue) {
        String v = newValue.length() > maxLength ? newValue.substring(0, maxLength) : newValue;
        if (v.equals(value)) return;
        value = v;
        if (responder != null) responder.accept(value);
    }

    @Override protected void onClick(MouseButtonEvent event) { setFocused(true); }

    /** Appends a printable character while focused and under the max length. */
    @Override
    public boolean charTyped(char c) {
        if (!isFocused() || !active) return false;
        if (c < ' ' || c == 127 || c == '\u00A7') return false;
        if (value.length() < maxLength) setValue(value + c);
        return true;
    }

    /** Backspace (259) deletes the last character while focused. */
    @Override
    public boolean keyPressed(int keyCode) {
        // Only Backspace at the end of the text works here; Minecraft's EditBox keeps a movable
        // cursor and also handles Delete, arrows, Home, End and clipboard keys.
        if (!isFocused() || !active || keyCode != KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        g.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int textY = y + (height - 8) / 2;
        g.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        if (value.isEmpty() && hint != null) {
            g.text(font, hint, x + 4, textY, 0xFF808080);
        } else {
            g.text(font, Component.literal(value), x + 4, textY, 0xFFE0E0E0);
        }
        if (isFocused()) {
            int caretX = x + 4 + font.width(value);
            g.fill(caretX, textY - 1, caretX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
        g.disableScissor();
    }
}
