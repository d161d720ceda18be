// Stand-in for Minecraft's ResourceKey: an id within a named registry.
package net.minecraft.resources;

import java.util.Objects;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final Identifier registryName;
    private final Identifier identifier;

    private ResourceKey(Identifier registryName, Identifier identifier) {
        this.registryName = registryName;
        this.identifier = identifier;
    }

    /**
     * Each call makes a new object that compares equal by value, whereas the game interns keys so
     * equal ones are the same instance.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }

    public Identifier identifier() { return identifier; }

    public Identifier registry() { return registryName; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && registryName.equals(other.registryName) && identifier.equals(other.identifier);
    }

    @Override public int hashCode() { return Objects.hash(registryName, identifier); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + identifier + "]"; }
}
