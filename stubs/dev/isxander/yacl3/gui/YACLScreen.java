// Stand-in for YACL's YACLScreen: the generated config screen with category tabs, option rows and Save/Reset/Done.
package dev.isxander.yacl3.gui;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Rows are laid out top to bottom with no scrolling, unlike YACL's screen, so options below the
 * window's height fall off it. Option descriptions are never drawn here, while YACL shows the
 * selected option's description in a side panel.
 */
public class YACLScreen extends Screen {
    private static final int TAB_Y = 22, CONTENT_W = 400, ROW_H = 22, HEADING_H = 14, VALUE_W = 120;

    private final YetAnotherConfigLib config;
    private final Screen parent;
    private int openCategory;
    /** Text laid out by init() and drawn each frame: tooltip lines, group headings and option names. */
    private final List<Label> labels = new ArrayList<>();
    private int contentTop, contentBottom;

    private record Label(Component text, int x, int y, int color) {}

    public YACLScreen(YetAnotherConfigLib config, Screen parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    @Override
    protected void init() {
        labels.clear();
        List<ConfigCategory> categories = config.categories();
        int n = Math.max(1, categories.size());
        int tabW = Math.min(150, (width - 40 - (n - 1) * 4) / n);
        int tabX = width / 2 - (n * tabW + (n - 1) * 4) / 2;
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            Component name = categories.get(i).name();
            Component label = i == openCategory ? Component.literal("[ ").append(name).append(Component.literal(" ]")) : name;
            addRenderableWidget(Button.builder(label, b -> openCategory(index))
                .bounds(tabX + i * (tabW + 4), TAB_Y, tabW, 20).build());
        }

        int left = width / 2 - CONTENT_W / 2;
        int y = TAB_Y + 26;
        if (openCategory < categories.size()) {
            ConfigCategory category = categories.get(openCategory);
            for (Component line : category.tooltip()) {
                for (String part : line.getString().split("\n")) {
                    labels.add(new Label(Component.literal(part), width / 2 - font.width(part) / 2, y, 0xFFA0A0A0));
                    y += 10;
                }
            }
            y += 4;
            contentTop = y;
            y += 6;
            for (OptionGroup group : category.groups()) {
                labels.add(new Label(group.name(), left, y, 0xFFFFFF55));
                y += HEADING_H;
                for (Option<?> option : group.options()) {
                    labels.add(new Label(option.name(), left + 6, y + 6, 0xFFFFFFFF));
                    addRenderableWidget(new ValueButton(left + CONTENT_W - VALUE_W, y, option));
                    y += ROW_H;
                }
                y += 4;
            }
            contentBottom = y + 2;
        }

        int bottomY = height - 28;
        addRenderableWidget(Button.builder(Component.literal("Save"), b -> save())
            .bounds(width / 2 - 158, bottomY, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Reset"), b -> reset())
            .bounds(width / 2 - 50, bottomY, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
            .bounds(width / 2 + 58, bottomY, 100, 20).build());
    }

    private void openCategory(int index) {
        openCategory = index;
        rebuildWidgets();
    }

    /** Writes every pending value through its setter, then runs the config's save function. */
    private void save() {
        for (ConfigCategory category : config.categories())
            for (OptionGroup group : category.groups())
                for (Option<?> option : group.options()) option.applyValue();
        config.saveFunction().run();
    }

    /** Puts every option's pending value back to its default; nothing is written until Save. */
    private void reset() {
        for (ConfigCategory category : config.categories())
            for (OptionGroup group : category.groups())
                for (Option<?> option : group.options()) option.requestSetDefault();
        rebuildWidgets();
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        g.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        int left = width / 2 - CONTENT_W / 2;
        if (contentBottom > contentTop) {
            g.fill(left - 8, contentTop, left + CONTENT_W + 8, contentBottom, 0x60000000);
        }
        for (Label label : labels) g.text(font, label.text(), label.x(), label.y(), label.color());
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    private static <T> void step(Option<T> option, boolean forward) {
        option.requestSet(option.controller().next(option.pendingValue(), forward));
    }

    private static <T> Component valueLabel(Option<T> option) {
        return option.controller().format(option.pendingValue());
    }

    /** An option's value button: a left click steps forward, a right click (button 1) backward. */
    private static final class ValueButton extends Button {
        private final Option<?> option;

        ValueButton(int x, int y, Option<?> option) {
            super(x, y, VALUE_W, 20, valueLabel(option), b -> ((ValueButton) b).cycle(true));
            this.option = option;
        }

        private void cycle(boolean forward) {
            step(option, forward);
            setMessage(valueLabel(option));
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event) {
            if (event.button() == 1 && active && isMouseOver(event.x(), event.y())) {
                cycle(false);
                return true;
            }
            return super.mouseClicked(event);
        }
    }
}
