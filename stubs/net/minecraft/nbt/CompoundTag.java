// Stand-in for Minecraft's CompoundTag: named NBT values with Optional getters that check the type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }

    public Tag put(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag tag ? tag : null;
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public Optional<Integer> getInt(String key) { return typed(key, Integer.class); }
    public Optional<Long> getLong(String key) { return typed(key, Long.class); }
    public Optional<Boolean> getBoolean(String key) { return typed(key, Boolean.class); }
    public Optional<String> getString(String key) { return typed(key, String.class); }
    public Optional<ListTag> getList(String key) { return typed(key, ListTag.class); }
    public Optional<CompoundTag> getCompound(String key) { return typed(key, CompoundTag.class); }

    /**
     * Only the exact Java type matches here, so an int read with getLong or getBoolean comes back
     * empty, whereas the game's getters convert between numeric tags, booleans included.
     */
    private <T> Optional<T> typed(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag tag ? tag.copy() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag other && values.equals(other.values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
