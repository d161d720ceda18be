// Stand-in for YACL's YetAnotherConfigLib: a titled set of config categories with a save hook, shown as a screen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import dev.isxander.yacl3.gui.YACLScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public interface YetAnotherConfigLib {
    static Builder createBuilder() { return new Builder(); }

    Component title();

    List<ConfigCategory> categories();

    /** Runs after the screen's Save has applied every option. */
    Runnable saveFunction();

    default Screen generateScreen(Screen parent) { return new YACLScreen(this, parent); }

    final class Builder {
        private Component title = Component.literal("");
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable save = () -> {};

        private Builder() {}

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable save) {
            this.save = save;
            return this;
        }

        /**
         * This stub builds with no title and no categories. YACL's builder requires a title and at
         * least one category.
         */
        public YetAnotherConfigLib build() { return new ConfigImpl(title, List.copyOf(categories), save); }
    }
}

record ConfigImpl(Component title, List<ConfigCategory> categories, Runnable saveFunction) implements YetAnotherConfigLib {}
