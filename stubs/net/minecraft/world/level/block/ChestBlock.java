// Stand-in for Minecraft's ChestBlock: a block whose block entity is a container, opened by a right click.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    /** Opens the chest's menu for the player. */
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opens even under a solid block or a sitting cat, unlike Minecraft, which keeps such a
        // chest shut.
        if (!(player instanceof ServerPlayer serverPlayer) || !(level.getBlockEntity(pos) instanceof Container container)) {
            return InteractionResult.PASS;
        }
        serverPlayer.openMenu(container);
        return InteractionResult.SUCCESS;
    }
}
