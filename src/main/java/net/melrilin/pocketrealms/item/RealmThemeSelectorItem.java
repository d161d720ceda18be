/*
 * Server-side item that, when the owner uses it while standing inside their realm in the pocket
 * dimension, sends them a network payload that opens the wall selector screen filled with the
 * realm's current wall, floor, ceiling, shape, lights and edit-mode settings. It changes no realm
 * data itself. It checks dimension, then containment, then ownership, and stops at the first
 * failure with an action-bar message.
 */
package net.melrilin.pocketrealms.item;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Realm Theme Selector - Opens the wall selector screen.
 * Use inside your pocket realm to apply wall, floor, ceiling, and more!
 */
public class RealmThemeSelectorItem extends Item {
    
    public RealmThemeSelectorItem(Properties settings) {
        super(settings);
    }
    
    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        // The client returns SUCCESS without checks; all validation and the payload send happen on
        // the server.
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        
        if (user instanceof ServerPlayer player) {
            // Check if in pocket realm
            if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                player.sendSystemMessage(
                    Component.literal("Themes can only be applied inside a pocket realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // Check if player is in their own realm
            ServerLevel serverWorld = (ServerLevel) world;
            PocketRealmManager manager = PocketRealmManager.get(serverWorld);
            // The realm is found from the block the player stands on, not from any key, so it is
            // whichever realm currently contains them.
            PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, player.blockPosition());
            
            if (realm == null) {
                player.sendSystemMessage(
                    Component.literal("You must be inside a pocket realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // Standing inside another player's realm is not enough; the realm's stored owner UUID
            // must equal the user's.
            if (!realm.getOwnerId().equals(player.getUUID())) {
                player.sendSystemMessage(
                    Component.literal("You can only retheme your own realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // Open the selector screen with the realm's current settings
            PacketDistributor.sendToPlayer(player,
                new ModNetworking.OpenWallSelectorPayload(
                    realm.getWallDesignId(), realm.getFloorDesignId(), realm.getCeilingDesignId(),
                    realm.getShapeId(), realm.isLightsEnabled(), realm.isEditModeEnabled()));
            
            return InteractionResult.SUCCESS;
        }
        
        return InteractionResult.PASS;
    }
}
