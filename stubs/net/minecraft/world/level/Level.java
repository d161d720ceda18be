// Stand-in for Minecraft's Level: a dimension's blocks, block entities, drops and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    /** An item dropped into the world by a broken block. */
    public record Drop(BlockPos pos, ItemStack stack) {}

    /** A sound played at a position; source is null when nobody is excluded from hearing it. */
    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Drop> drops = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    /** Every level here runs on the server. */
    public boolean isClientSide() { return false; }

    public abstract MinecraftServer getServer();

    /** Unset positions are air. */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blockEntities.remove(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
            if (state.getBlock() instanceof EntityBlock entityBlock) blockEntities.put(pos, entityBlock.newBlockEntity(pos, state));
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    /** Breaks the block, dropping what it drops when asked; false when there was nothing to break. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Drops are only recorded here, not spawned as item entities as in the game.
        if (dropBlock) state.getBlock().getDrops(state).forEach(stack -> drops.add(new Drop(pos, stack)));
        return removeBlock(pos, false);
    }

    /**
     * The excluded player is ignored here; the game sends the sound to nearby players other than
     * that one.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    /** Items dropped here, in order. */
    public List<Drop> getDrops() { return drops; }

    /** Sounds played here, in order. */
    public List<PlayedSound> getSounds() { return sounds; }

    @Override public String toString() { return dimension.identifier().toString(); }
}
