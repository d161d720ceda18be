// Stand-in for Minecraft's Registry: entries of one kind by id, in registration order.
package net.minecraft.core;

import java.util.Collection;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Adds an entry; an id that is already taken throws, as the game refuses duplicates. */
    <V extends T> V register(Identifier id, V value);

    /** The entry with this id, or null. */
    T getValue(Identifier id);

    /** The id of an entry, or null when it is not registered. */
    Identifier getKey(T value);

    Collection<T> values();
}
