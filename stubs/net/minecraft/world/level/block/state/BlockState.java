// Stand-in for Minecraft's BlockState: a block with values for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block.properties().isAir(); }

    /** False for air and small non-solid blocks such as chains, lanterns and end rods. */
    public boolean blocksMotion() { return block.properties().hasCollision(); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw missing(property);
        @SuppressWarnings("unchecked") T value = (T) values.get(property);
        return value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw missing(property);
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        // Each call builds a new state object, and equality compares values; the game instead
        // returns one of the block's precomputed states, so equal states are the same object
        // there.
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    /** The block's own use with an empty or ignored hand, as the game routes a right click. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }


    private IllegalArgumentException missing(Property<?> property) {
        return new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockState other && other.block == block && other.values.equals(values);
    }

    @Override public int hashCode() { return Objects.hash(block, values); }

    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        return block + values.entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + e.getValue().toString().toLowerCase(java.util.Locale.ROOT))
                .collect(Collectors.joining(",", "[", "]"));
    }
}
