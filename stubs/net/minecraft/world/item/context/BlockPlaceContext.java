// Stand-in for Minecraft's BlockPlaceContext: where a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/**
 * getClickedPos is always the neighbour here; the game keeps the clicked position when that block
 * can be replaced.
 */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getHitResult());
    }

    /** The block next to the clicked face, where the new block goes. */
    @Override public BlockPos getClickedPos() { return super.getClickedPos().relative(getClickedFace()); }
}
