// Stand-in for Minecraft's ServerPlayerGameMode: a player's use and break actions, as the game runs them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** Right click in the air with the item in that hand. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.getItem().use(player.level(), player, hand);
    }

    /** Right click on a block face: the event, then the block's own use, then the held item's. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit.getDirection()));
        if (event.isCanceled()) return InteractionResult.FAIL;
        // Only this hand counts here; the game skips the block when sneaking with either hand
        // holding an item.
        if (!(player.isSecondaryUseActive() && !stack.isEmpty())) {
            InteractionResult result = level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.getItem().useOn(new UseOnContext(level, player, hand, hit));
    }

    /** Breaking a block: both events, then playerWillDestroy, removal and drops; false when stopped. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        // The face is always UP here, not the face that was clicked.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP)).isCanceled()) return false;
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, player)).isCanceled()) return false;
        state.getBlock().playerWillDestroy(level, pos, state, player);
        return level.destroyBlock(pos, true, player, 512);
    }
}
