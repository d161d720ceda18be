// Stand-in for Minecraft's StateDefinition: the properties a block's states hold.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(List<Property<?>> properties, S any) {
        this.properties = properties;
        this.any = any;
    }

    /** The state with every property at its first value. */
    public S any() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                if (properties.contains(p)) throw new IllegalArgumentException("Duplicate property " + p);
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            // Only this one state is built; the game builds a state for every combination of
            // property values.
            for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
            return new StateDefinition<>(List.copyOf(properties), factory.apply(owner, values));
        }
    }
}
