package net.melrilin.pocketrealms.dimension.wall;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Maps a block position to the block state the design places there.
 */
public interface WallDesign {
    String id();
    String displayName();
    /**
     * This returns the block state for the given coordinates under this design.
     */
    BlockState blockAt(int x, int y, int size);
}
