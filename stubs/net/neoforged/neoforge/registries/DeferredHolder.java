// Stand-in for NeoForge's DeferredHolder: a registry entry that exists once registration has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private T value;

    protected DeferredHolder(Identifier id) { this.id = id; }

    public Identifier getId() { return id; }

    void bind(T value) { this.value = value; }

    /** The entry; throws before registration has created it. */
    @Override public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }
}
