/*
 * Keeps one spawn marker per pocket realm. When a player places the block on the server, it is
 * broken back into an item if it lies outside the pocket dimension or outside every realm.
 * Otherwise an older marker still standing elsewhere is broken, and the realm records the new
 * position. When a player breaks the recorded marker, the record is cleared; both paths mark the
 * realm manager dirty after editing it.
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

public class SpawnMarkerBlock extends Block {

    public SpawnMarkerBlock(Properties settings) {
        super(settings);
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
        super.setPlacedBy(world, pos, state, placer, itemStack);

        // Client calls and non-player placers return early, so such a block stays in the world
        // with no realm record.
        if (world.isClientSide() || !(placer instanceof ServerPlayer player)) return;

        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            // Drops are enabled so the rejected block comes back as an item, and the true flag
            // shows the message on the action bar.
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("Spawn markers can only be placed in pocket realms!")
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

        BlockPos existingMarker = realm.getSpawnMarkerPos();
        // The check against pos keeps a re-placement at the stored position from destroying the
        // new block; a stored position that no longer holds a spawn marker is left alone.
        if (existingMarker != null && !existingMarker.equals(pos) && world.getBlockState(existingMarker).is(this)) {
            world.destroyBlock(existingMarker, true, null, 0);
            player.sendSystemMessage(Component.literal("Previous spawn marker removed.")
                    .withStyle(ChatFormatting.YELLOW), true);
        }

        // Any player placing inside a realm reaches this point; the position is stored and the
        // manager flagged so the change is saved.
        realm.setSpawnMarkerPos(pos);
        manager.setDirty();
        player.sendSystemMessage(Component.literal("Spawn point set!")
                .withStyle(ChatFormatting.GREEN), true);
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        if (!world.isClientSide()) {
            if (world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                ServerLevel serverWorld = (ServerLevel) world;
                PocketRealmManager manager = PocketRealmManager.get(serverWorld);
                PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

                // The equality check leaves the record alone when a marker other than the recorded
                // one is broken; a null record never matches.
                if (realm != null && pos.equals(realm.getSpawnMarkerPos())) {
                    realm.setSpawnMarkerPos(null);
                    manager.setDirty();
                }
            }
        }
        return super.playerWillDestroy(world, pos, state, player);
    }
}
