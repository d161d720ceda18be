// Stand-in for Minecraft's MappedRegistry: the map-backed Registry.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registering works at any time here, because this stub never freezes, unlike the game's
     * registries, which are frozen after loading and throw on later registration.
     */
    @Override public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override public T getValue(Identifier id) { return byId.get(id); }

    @Override public Identifier getKey(T value) { return ids.get(value); }

    @Override public Collection<T> values() { return byId.values(); }
}
