// Stand-in for YACL's OptionGroup: a named, described list of options within a category.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public interface OptionGroup {
    static Builder createBuilder() { return new Builder(); }

    Component name();

    /** The description given to the builder, or an empty one. */
    OptionDescription description();

    List<Option<?>> options();

    final class Builder {
        private Component name = Component.literal("");
        private OptionDescription description = OptionDescription.of();
        private final List<Option<?>> options = new ArrayList<>();

        private Builder() {}

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder description(OptionDescription description) {
            this.description = description;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        /**
         * This stub builds a group with no options. YACL's builder rejects an empty options list.
         */
        public OptionGroup build() { return new GroupImpl(name, description, List.copyOf(options)); }
    }
}

record GroupImpl(Component name, OptionDescription description, List<Option<?>> options) implements OptionGroup {}
