/*
 * Makes the capture marker a one-per-realm block that only the realm owner can place, and only
 * inside a pocket realm. Placement is checked after the block lands. A bad location or a non-owner
 * gets the block broken with drops and an action-bar message; otherwise any earlier marker is
 * broken and the realm record points at the new one. When a player breaks a marker, the record is
 * cleared only if it names the broken position. Both paths mark the realm manager dirty after
 * changing it.
 */
package net.melrilin.pocketrealms.block;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class CaptureMarkerBlock extends Block {

    public CaptureMarkerBlock(Properties settings) {
        super(settings);
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
        super.setPlacedBy(world, pos, state, placer, itemStack);

        // Client calls and non-player placers return here, so such a block stays in the world with
        // no realm record set.
        if (world.isClientSide() || !(placer instanceof ServerPlayer player)) return;

        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            // Breaking with drops enabled gives the item back, which undoes the placement.
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("Capture markers can only be placed in pocket realms!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        ServerLevel serverWorld = (ServerLevel) world;
        PocketRealmManager manager = PocketRealmManager.get(serverWorld);
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

        if (realm == null) {
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("Must be placed inside a pocket realm!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        if (!realm.getOwnerId().equals(player.getUUID())) {
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("You can only place capture markers in your own realm!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // Remove previous capture marker in this realm
        BlockPos existing = realm.getCaptureMarkerPos();
        // Re-placing at the recorded position (for example after a failed removal) does not
        // destroy the block that was just placed, nor does a recorded position that no longer
        // holds a capture marker.
        if (existing != null && !existing.equals(pos) && world.getBlockState(existing).is(this)) {
            world.destroyBlock(existing, true, null, 0);
            player.sendSystemMessage(Component.literal("Previous capture marker removed.")
                    .withStyle(ChatFormatting.YELLOW), true);
        }

        // The record is set even when no old marker existed; setDirty flags the manager so the
        // changed realm is saved.
        realm.setCaptureMarkerPos(pos);
        manager.setDirty();
        player.sendSystemMessage(Component.literal("Capture point set!")
                .withStyle(ChatFormatting.DARK_RED), true);
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        if (!world.isClientSide()) {
            if (world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                ServerLevel serverWorld = (ServerLevel) world;
                PocketRealmManager manager = PocketRealmManager.get(serverWorld);
                PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

                // Comparing against the recorded position means breaking a stale marker elsewhere
                // leaves the current record intact; a null record never equals pos.
                if (realm != null && pos.equals(realm.getCaptureMarkerPos())) {
                    realm.setCaptureMarkerPos(null);
                    manager.setDirty();
                }
            }
        }
        return super.playerWillDestroy(world, pos, state, player);
    }

}
