// Stand-in for Minecraft's block state Property: a named property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }

    /** The allowed values; the first is the default of a new state definition. */
    public List<T> getPossibleValues() { return values; }

    public String getName(T value) { return value.toString().toLowerCase(java.util.Locale.ROOT); }

    @Override public String toString() { return name; }
}
