// Stand-in for Minecraft's ListTag: an ordered list of NBT tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override public Tag get(int index) { return tags.get(index); }
    @Override public int size() { return tags.size(); }
    @Override public void add(int index, Tag tag) { tags.add(index, tag); }
    @Override public Tag set(int index, Tag tag) { return tags.set(index, tag); }
    @Override public Tag remove(int index) { return tags.remove(index); }

    /** The compound at this index, or empty when the index holds another kind of tag or is out of range. */
    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
