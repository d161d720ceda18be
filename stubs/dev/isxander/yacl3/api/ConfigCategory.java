// Stand-in for YACL's ConfigCategory: a named tab of option groups on the config screen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public interface ConfigCategory {
    static Builder createBuilder() { return new Builder(); }

    Component name();

    /** The tooltip lines given to the builder. */
    List<Component> tooltip();

    List<OptionGroup> groups();

    final class Builder {
        private Component name = Component.literal("");
        private final List<Component> tooltip = new ArrayList<>();
        private final List<OptionGroup> groups = new ArrayList<>();

        private Builder() {}

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder tooltip(Component... lines) {
            tooltip.addAll(List.of(lines));
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        /**
         * This stub builds with no name and no groups. YACL's builder rejects a missing name and a
         * category with no options.
         */
        public ConfigCategory build() { return new CategoryImpl(name, List.copyOf(tooltip), List.copyOf(groups)); }
    }
}

record CategoryImpl(Component name, List<Component> tooltip, List<OptionGroup> groups) implements ConfigCategory {}
