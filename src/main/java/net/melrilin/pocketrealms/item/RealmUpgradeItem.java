/*
 * Consumable item that moves a realm from one fixed tier to another when its owner uses it while
 * standing inside the realm in the pocket dimension. It runs the same dimension, containment and
 * ownership checks as the theme selector, then requires the realm's tier to match. upgradeRealm
 * then clears the old walls and ceiling and moves the origin so the bigger room stays centred. It
 * rebuilds the room at the new size and sets to air any new interior outside the old one. Only
 * after that is one item removed from the held stack.
 */
package net.melrilin.pocketrealms.item;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.RoomGenerator;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Realm Upgrade Item - Upgrades your realm to the next tier!
 * Must be used inside your own pocket realm.
 */
public class RealmUpgradeItem extends Item {
    
    /**
     * Each upgrade item is made for one pair of tiers; use fails unless the realm's current tier
     * equals fromTier.
     */
    private final RealmKeyItem.KeyTier fromTier;
    private final RealmKeyItem.KeyTier toTier;
    
    public RealmUpgradeItem(RealmKeyItem.KeyTier fromTier, RealmKeyItem.KeyTier toTier, Properties settings) {
        super(settings);
        this.fromTier = fromTier;
        this.toTier = toTier;
    }
    
    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        
        if (user instanceof ServerPlayer player) {
            // Check if in pocket realm
            if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                player.sendSystemMessage(
                    Component.literal("Upgrades must be used inside a pocket realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // Check if in their own realm
            ServerLevel serverWorld = (ServerLevel) world;
            PocketRealmManager manager = PocketRealmManager.get(serverWorld);
            PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, player.blockPosition());
            
            if (realm == null) {
                player.sendSystemMessage(
                    Component.literal("You must be inside a pocket realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            if (!realm.getOwnerId().equals(player.getUUID())) {
                player.sendSystemMessage(
                    Component.literal("You can only upgrade your own realm!")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // A mismatch names both tiers, so a Coal-to-Iron item used in an Iron realm reports
            // the needed tier alongside the actual one.
            if (realm.getTier() != fromTier) {
                player.sendSystemMessage(
                    Component.literal("This upgrade requires a " + fromTier.getDisplayName() + " realm! Your realm is " + realm.getTier().getDisplayName() + ".")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            
            // Perform the upgrade
            upgradeRealm(serverWorld, manager, realm);
            
            // Consume the upgrade item
            user.getItemInHand(hand).shrink(1);
            
            // The item is removed only once upgradeRealm has finished, and this message takes the
            // target tier's colour.
            player.sendSystemMessage(
                Component.literal("Realm upgraded to " + toTier.getDisplayName() + "!")
                    .withStyle(toTier.getColor()), true);
            
            return InteractionResult.SUCCESS;
        }
        
        return InteractionResult.PASS;
    }
    
    /**
     * The origin moves back by half the growth on X and Z but not on Y. If adjustSize returned the
     * base size, Coal to Iron would give 5 and 10, expansion (10-5)/2 = 2 by integer division,
     * origin shifted by -2,0,-2, and the new room reaching 3 blocks past the old one on the far
     * sides.
     */
    private void upgradeRealm(ServerLevel world, PocketRealmManager manager, PocketRealmData realm) {
        // Calculate new room position (centered on old one)
        int oldSize = realm.getShape().adjustSize(fromTier.getRoomSize());
        int newSize = realm.getShape().adjustSize(toTier.getRoomSize());
        
        BlockPos oldOrigin = realm.getRoomPosition();
        int expansion = (newSize - oldSize) / 2;
        BlockPos newOrigin = oldOrigin.offset(-expansion, 0, -expansion);
        
        // Clear the old room structure
        clearOldStructure(world, oldOrigin, oldSize);
        
        // Update realm data
        realm.setTier(toTier);
        // Tier and origin are updated before generation, so the realm data already describes the
        // new room when RoomGenerator builds it.
        realm.setRoomPosition(newOrigin);
        
        // Generate the new larger room
        RoomGenerator.generateRoom(world, newOrigin, newSize, toTier, 
            realm.getTheme(), realm.getWallDesign(), realm.getFloorDesign(), realm.getCeilingDesign(),
            realm.getShape(), realm.isLightsEnabled(), false);
        
        // Clear blocks in expanded area that weren't part of the old room's interior
        clearExpandedInterior(world, oldOrigin, oldSize, newOrigin, newSize);
        
        // Marks the manager dirty so the new tier and origin are saved.
        manager.setDirty();
    }
    
    /**
     * Sets to air the four wall planes from y=1 to y=size and then the whole ceiling layer at
     * y=size; the floor at y=0 and the old interior are left untouched.
     */
    private void clearOldStructure(ServerLevel world, BlockPos origin, int size) {
        // Clear walls and ceiling of old room
        for (int y = 1; y <= size; y++) {
            for (int x = 0; x < size; x++) {
                // Front and back walls
                world.setBlockAndUpdate(origin.offset(x, y, 0), Blocks.AIR.defaultBlockState());
                world.setBlockAndUpdate(origin.offset(x, y, size - 1), Blocks.AIR.defaultBlockState());
            }
            for (int z = 0; z < size; z++) {
                // Side walls
                world.setBlockAndUpdate(origin.offset(0, y, z), Blocks.AIR.defaultBlockState());
                world.setBlockAndUpdate(origin.offset(size - 1, y, z), Blocks.AIR.defaultBlockState());
            }
        }
        
        // Clear ceiling
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                world.setBlockAndUpdate(origin.offset(x, size, z), Blocks.AIR.defaultBlockState());
            }
        }
    }
    
    /**
     * Visits every interior cell of the new room, with x and z from 1 to newSize-2 and y from 1 to
     * newSize-1, and sets to air each cell outside the old interior, so the old interior's
     * contents stay. With the origin shifted by 2, new x=2 maps to old x=0, the old wall column,
     * and is cleared, while new x=3 maps to old x=1 and is kept if y and z are also inside.
     */
    private void clearExpandedInterior(ServerLevel world, BlockPos oldOrigin, int oldSize, BlockPos newOrigin, int newSize) {
        // Clear the entire new interior that wasn't in the old room
        for (int x = 1; x < newSize - 1; x++) {
            for (int y = 1; y < newSize; y++) {
                for (int z = 1; z < newSize - 1; z++) {
                    BlockPos absPos = newOrigin.offset(x, y, z);
                    
                    // Check if this position was interior in the old room
                    int relOldX = absPos.getX() - oldOrigin.getX();
                    int relOldY = absPos.getY() - oldOrigin.getY();
                    int relOldZ = absPos.getZ() - oldOrigin.getZ();
                    
                    // Y uses < oldSize while X and Z use < oldSize - 1, because walls sit at 0 and
                    // size-1 but the ceiling sits at y = size, so for a size-5 room interior
                    // heights run 1 to 4.
                    boolean wasOldInterior = relOldX >= 1 && relOldX < oldSize - 1 &&
                                             relOldY >= 1 && relOldY < oldSize &&
                                             relOldZ >= 1 && relOldZ < oldSize - 1;
                    
                    if (!wasOldInterior) {
                        world.setBlockAndUpdate(absPos, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }
}
