/*
 * Implements a key item that, when used on the server, ties itself on first use to a random realm
 * ID kept in the stack's custom data, and then moves the player between their current dimension
 * and that realm's room in the pocket dimension. To enter, it gets the realm from
 * PocketRealmManager and builds the room if it is not built yet or the player is sneaking. It then
 * saves where the player came from and spawns them above the saved marker or at a spot found by a
 * ring search of the room floor. Using the key while already in the pocket dimension reads and
 * clears that saved position and teleports the player back, falling back to overworld 0,64,0.
 */
package net.melrilin.pocketrealms.item;

import java.util.UUID;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.RoomGenerator;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;

/**
 * Realm Key Item - The portal to your personal pocket dimension!
 * Each key instance has a unique UUID linking it to a specific realm.
 */
public class RealmKeyItem extends Item {
    
    /**
     * Fixed for each item and handed to the realm manager whenever this key's realm is looked up
     * or created, while the entry message uses the realm's own stored tier instead.
     */
    private final KeyTier tier;
    
    /**
     * Tier of realm this key creates/enters.
     */
    public enum KeyTier {
        /**
         * Each tier pairs a display name, a base room size and a chat colour; RealmUpgradeItem
         * passes the base size through the realm shape's adjustSize to get actual dimensions.
         */
        COAL("Coal", 5, ChatFormatting.DARK_GRAY),
        IRON("Iron", 10, ChatFormatting.WHITE),
        GOLD("Gold", 15, ChatFormatting.GOLD),
        DIAMOND("Diamond", 20, ChatFormatting.AQUA);
        
        private final String displayName;
        private final int roomSize;
        private final ChatFormatting color;
        
        KeyTier(String displayName, int roomSize, ChatFormatting color) {
            this.displayName = displayName;
            this.roomSize = roomSize;
            this.color = color;
        }
        
        public String getDisplayName() { return displayName; }
        public int getRoomSize() { return roomSize; }
        public ChatFormatting getColor() { return color; }
    }
    
    public RealmKeyItem(KeyTier tier, Properties settings) {
        super(settings);
        this.tier = tier;
    }
    
    public KeyTier getTier() {
        return tier;
    }
    
    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        
        // The client returns SUCCESS without touching any data; binding, data writes and teleports
        // run only in the server branch below.
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        
        if (user instanceof ServerPlayer serverPlayer) {
            // Get or create a realm UUID for this key
            UUID realmId = getOrCreateRealmId(stack, serverPlayer);
            
            // The key is bound before the dimension check, so even a first use made inside the
            // pocket dimension writes a realm ID and owner into the stack.
            if (world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                // Already in pocket dimension - return to the saved position
                teleportToOverworld(serverPlayer, world);
                return InteractionResult.SUCCESS;
            }
            
            // Teleport to pocket realm
            teleportToPocketRealm(serverPlayer, realmId, world);
            return InteractionResult.SUCCESS;
        }
        
        return InteractionResult.PASS;
    }
    
    // ==================== NBT Data Helpers ====================
    
    /**
     * Gets the custom data tag from the item using the DataComponents API.
     */
    private CompoundTag getCustomData(ItemStack stack) {
        // A stack with no custom data yields a fresh empty tag; changes to the returned tag reach
        // the stack only when passed back through setCustomData.
        CustomData component = stack.get(DataComponents.CUSTOM_DATA);
        if (component == null) {
            return new CompoundTag();
        }
        return component.copyTag();
    }
    
    /**
     * Sets the custom data tag on the item using the DataComponents API.
     */
    private void setCustomData(ItemStack stack, CompoundTag nbt) {
        // Replaces the whole custom-data component, so callers must pass a tag that already holds
        // every entry they want to keep.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }
    
    // ==================== Realm ID Management ====================
    
    /**
     * Gets the realm ID from the item's NBT, creating one if needed.
     */
    private UUID getOrCreateRealmId(ItemStack stack, ServerPlayer player) {
        CompoundTag nbt = getCustomData(stack);
        
        // Both halves must be present; a stack with only one is treated as unbound and gets a new
        // ID that overwrites it, and a present entry that is not a long reads as 0 through orElse.
        if (nbt.contains("RealmIdMost") && nbt.contains("RealmIdLeast")) {
            return new UUID(nbt.getLong("RealmIdMost").orElse(0L), nbt.getLong("RealmIdLeast").orElse(0L));
        }
        
        // Create new realm ID
        UUID realmId = UUID.randomUUID();
        // Copying keeps any other custom data already on the stack, since setCustomData replaces
        // the whole component.
        CompoundTag newNbt = nbt.copy();
        newNbt.putLong("RealmIdMost", realmId.getMostSignificantBits());
        newNbt.putLong("RealmIdLeast", realmId.getLeastSignificantBits());
        
        // Store owner info for the new key
        newNbt.putLong("OwnerIdMost", player.getUUID().getMostSignificantBits());
        newNbt.putLong("OwnerIdLeast", player.getUUID().getLeastSignificantBits());
        // The recorded owner is whoever first uses the key, and getOwnerId rebuilds that UUID from
        // the two longs above.
        newNbt.putString("OwnerName", player.getName().getString());
        
        setCustomData(stack, newNbt);
        
        return realmId;
    }
    
    /**
     * Gets the owner UUID from the item's NBT.
     */
    public UUID getOwnerId(ItemStack stack) {
        // Returns null for a key never used, because the owner halves are written only together
        // with the realm ID.
        CompoundTag nbt = getCustomData(stack);
        
        if (nbt.contains("OwnerIdMost") && nbt.contains("OwnerIdLeast")) {
            return new UUID(nbt.getLong("OwnerIdMost").orElse(0L), nbt.getLong("OwnerIdLeast").orElse(0L));
        }
        
        return null;
    }
    
    // ==================== Teleportation ====================
    
    private void teleportToPocketRealm(ServerPlayer player, UUID realmId, Level world) {
        MinecraftServer server = world.getServer();
        if (server == null) return;
        
        // A null level means the pocket dimension could not be found on this server; the player
        // gets an action-bar error and nothing is saved or generated.
        ServerLevel pocketWorld = server.getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        if (pocketWorld == null) {
            player.sendSystemMessage(
                Component.literal("Failed to access pocket dimension!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        
        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);
        PocketRealmData realmData = manager.getOrCreateRealm(realmId, player.getUUID(), tier);
        
        // Regenerate if shift is held
        boolean forceRegenerate = player.isShiftKeyDown();
        
        // Generate room if not yet created or forced regeneration
        if (!realmData.isGenerated() || forceRegenerate) {
            // Sneaking rebuilds even an already generated room, using the realm's stored tier,
            // theme, designs, shape and lights setting rather than this key's tier.
            if (forceRegenerate) {
                player.sendSystemMessage(
                    Component.literal("Regenerating realm with updated design...")
                        .withStyle(ChatFormatting.YELLOW), true);
            }
            
            RoomGenerator.generateRoom(
                pocketWorld, 
                realmData.getRoomPosition(), 
                realmData.getEffectiveRoomSize(), 
                realmData.getTier(),
                realmData.getTheme(),
                realmData.getWallDesign(),
                realmData.getFloorDesign(),
                realmData.getCeilingDesign(),
                realmData.getShape(),    // Pass room shape
                realmData.isLightsEnabled(),
                true
            );
            // Marking the realm generated and the manager dirty makes later entries skip
            // generation unless the player sneaks, and saves the flag with the manager's data.
            realmData.setGenerated(true);
            manager.setDirty();
        }
        
        // Save return position
        ServerLevel currentWorld = (ServerLevel) world;
        // The return point is recorded on every entry, keyed by the player's UUID, and holds the
        // dimension the key was used in plus block position and facing; teleportToOverworld reads
        // and clears it.
        manager.setReturnPosition(
            player.getUUID(), 
            currentWorld.dimension(),
            player.blockPosition(),
            player.getYRot(),
            player.getXRot()
        );
        manager.setDirty();
        
        // Teleport the player
        BlockPos roomPos = realmData.getRoomPosition();
        int roomSize = realmData.getEffectiveRoomSize();
        
        // Try to spawn above the saved spawn marker, otherwise find a free spot
        BlockPos spawnPos;
        BlockPos markerPos = realmData.getSpawnMarkerPos();
        // The marker is used only if the block above it passes isSafeSpot: that block and the one
        // over it are free and something motion-blocking is underneath, which the marker itself
        // can be.
        if (markerPos != null && isSafeSpot(pocketWorld, markerPos.above())) {
            spawnPos = markerPos.above();
        } else {
            // Fall back to finding a safe spawn spot
            spawnPos = findSafeSpawn(pocketWorld, roomPos, roomSize);
        }
        
        // getCenter places the player in the middle of the chosen block, keeping their current
        // velocity and facing; DO_NOTHING runs no follow-up action after arrival.
        TeleportTransition target = new TeleportTransition(
            pocketWorld,
            spawnPos.getCenter(),
            player.getDeltaMovement(),
            player.getYRot(),
            player.getXRot(),
            TeleportTransition.DO_NOTHING
        );
        player.teleport(target);
        
        // Show realm name on entry (with coordinates if enabled)
        var cfg = PocketRealmsConfig.get();
        // The message uses the realm's stored tier, which can differ from this key's tier after an
        // upgrade, and the coordinates shown are the room origin, not the spawn point.
        if (cfg.showRealmNameOnEntry) {
            String msg = "Entered your " + realmData.getTier().getDisplayName() + " Pocket Realm!";
            if (cfg.showCoordsInChat) {
                BlockPos rp = realmData.getRoomPosition();
                msg += " [" + rp.getX() + "," + rp.getY() + "," + rp.getZ() + "]";
            }
            player.sendSystemMessage(
                Component.literal(msg)
                    .withStyle(realmData.getTier().getColor()), true);
        }
        
        // Play teleport sound (if enabled)
        if (cfg.playEntrySound) {
            // A null player argument lets every nearby player hear it; pitch 1.5 here contrasts
            // with 0.7 on exit.
            pocketWorld.playSound(null, spawnPos, SoundEvents.AMETHYST_BLOCK_CHIME, 
                SoundSource.PLAYERS, 1.0f, 1.5f);
        }
    }
    
    /**
     * A missing return record sends the player to overworld 0,64,0 with their current facing; a
     * record whose dimension no longer resolves goes to the same spot but keeps the stored facing.
     */
    private void teleportToOverworld(ServerPlayer player, Level world) {
        MinecraftServer server = world.getServer();
        if (server == null) return;
        
        // The cast relies on use calling this only on the server while the player is in the pocket
        // dimension.
        ServerLevel pocketWorld = (ServerLevel) world;
        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);
        
        PocketRealmManager.ReturnPosition returnPos = manager.getReturnPosition(player.getUUID());
        
        ServerLevel targetWorld;
        BlockPos targetPos;
        float yaw, pitch;
        
        if (returnPos != null) {
            targetWorld = server.getLevel(returnPos.getDimensionKey());
            targetPos = returnPos.getPos();
            yaw = returnPos.yaw();
            pitch = returnPos.pitch();
            
            // Clearing on exit means a second exit without re-entering lands at the overworld
            // fallback.
            manager.clearReturnPosition(player.getUUID());
            manager.setDirty();
        } else {
            targetWorld = server.overworld();
            targetPos = new BlockPos(0, 64, 0);
            yaw = player.getYRot();
            pitch = player.getXRot();
        }
        
        if (targetWorld == null) {
            targetWorld = server.overworld();
            targetPos = new BlockPos(0, 64, 0);
        }
        
        TeleportTransition target = new TeleportTransition(
            targetWorld,
            targetPos.getCenter(),
            player.getDeltaMovement(),
            yaw,
            pitch,
            TeleportTransition.DO_NOTHING
        );
        player.teleport(target);
        
        var cfg = PocketRealmsConfig.get();
        // The exit message is controlled by the same showRealmNameOnEntry setting as the entry
        // message.
        if (cfg.showRealmNameOnEntry) {
            player.sendSystemMessage(
                Component.literal("Returned from Pocket Realm!")
                    .withStyle(ChatFormatting.GREEN), true);
        }
        if (cfg.playExitSound && targetWorld != null) {
            targetWorld.playSound(null, targetPos, SoundEvents.AMETHYST_BLOCK_CHIME, 
                SoundSource.PLAYERS, 1.0f, 0.7f);
        }
    }
    
    /**
     * Treats roomPos as the room's corner and searches the layer one block above it: the centre
     * first, then square rings outward, skipping the outer row and column on each side. If nothing
     * passes isSafeSpot, it clears two blocks at the centre and returns the centre anyway. For
     * size 5 the centre is offset (2,1,2) and a single ring covers x and z from 1 to 3.
     */
    private BlockPos findSafeSpawn(ServerLevel world, BlockPos roomPos, int size) {
        // Try room center first
        BlockPos center = roomPos.offset(size / 2, 1, size / 2);
        if (isSafeSpot(world, center)) {
            return center;
        }
        
        // Search rings outward from center to find a safe spot
        int cx = size / 2;
        int cz = size / 2;
        
        // Searches square rings out to the walls; for size 10, radius runs 1 to 4.
        for (int radius = 1; radius < size / 2; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only check edges of the ring
                    if (Math.abs(dx) != radius && Math.abs(dz) != radius) continue;
                    
                    int x = cx + dx;
                    int z = cz + dz;
                    
                    // Stay within room bounds
                    if (x < 1 || x >= size - 1 || z < 1 || z >= size - 1) continue;
                    
                    // Rings are scanned by dx first, so among equally distant spots the one with
                    // the lowest x is returned.
                    BlockPos candidate = roomPos.offset(x, 1, z);
                    if (isSafeSpot(world, candidate)) {
                        return candidate;
                    }
                }
            }
        }
        
        // Fallback: clear the center spot and use it
        world.setBlockAndUpdate(center, Blocks.AIR.defaultBlockState());
        // Only the two blocks of headroom are cleared; the block below the centre is left as it
        // is.
        world.setBlockAndUpdate(center.above(), Blocks.AIR.defaultBlockState());
        return center;
    }
    
    /**
     * pos is the feet position: it and the block above must not block motion, and the block below
     * must, giving a two-high opening on a floor; both the marker check and the ring search rely
     * on it.
     */
    private boolean isSafeSpot(ServerLevel world, BlockPos pos) {
        // Check that the spot and above don't block movement, and there's a floor below
        return !world.getBlockState(pos).blocksMotion() &&
               !world.getBlockState(pos.above()).blocksMotion() &&
               world.getBlockState(pos.below()).blocksMotion();
    }
    
    // ==================== Glint ====================
    
    @Override
    public boolean isFoil(ItemStack stack) {
        // Make bound keys have a glint
        CompoundTag nbt = getCustomData(stack);
        // The glint appears once a key is bound; it tests only the most-significant half, while
        // getOrCreateRealmId requires both halves.
        return nbt.contains("RealmIdMost");
    }
}
