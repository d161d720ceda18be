/*
 * Implements an item that keeps a destination room index from 0 to 3 in the stack's custom data.
 * Using it in the air advances that index. Using it on a living entity looks up the caster's first
 * owned, generated realm, picks a drop point from the stored index and teleports the entity there.
 * A player target also gets a return position recorded on the realm manager. All state changes
 * happen on the server; the client side only returns SUCCESS.
 */
package net.melrilin.pocketrealms.item;

import java.util.UUID;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.SubRoomData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;

/**
 * Realm Capture Key.
 *
 * <ul>
 *   <li><b>Right-click (air)</b> — cycles the destination room for captured entities:
 *       Main Realm → Sub-Room 1 → Sub-Room 2 → Sub-Room 3 → Main Realm…</li>
 *   <li><b>Right-click entity</b> — captures it into the user's own realm.</li>
 * </ul>
 *
 * <p>Targets are dropped inside the attacker's own realm in the chosen room, one block
 * above the floor. Cross-dimension teleportation uses {@link TeleportTransition}.
 */
public class RealmCaptureKeyItem extends Item {

    /**
     * Key inside the stack's custom-data compound; when it is absent the index reads as 0, the
     * main room.
     */
    private static final String TARGET_ROOM_KEY = "TargetRoom";

    public RealmCaptureKeyItem(Properties settings) {
        super(settings);
    }

    // ── Cycle destination room ────────────────────────────────────────────────

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The client returns without touching the stack, so only the server writes the new index.
        if (world.isClientSide()) return InteractionResult.SUCCESS;
        if (!(user instanceof ServerPlayer caster)) return InteractionResult.PASS;

        // Cycle 0 → 1 → 2 → 3 → 0
        int current = getTargetRoom(stack);
        // Wraps the index, for example 3 gives (3 + 1) % 4 = 0, back to the main room.
        int next = (current + 1) % 4;
        // The existing tag is copied before writing, so other custom-data keys on the stack are
        // kept.
        setTargetRoom(stack, next);

        caster.sendSystemMessage(
                Component.literal("Capture target: " + roomName(next))
                        .withStyle(ChatFormatting.DARK_RED), true);
        return InteractionResult.SUCCESS;
    }

    // ── Teleport target on entity interaction ─────────────────────────────────

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user,
                                                   LivingEntity target, InteractionHand hand) {
        // Capture also runs on the server only.
        if (user.level().isClientSide()) return InteractionResult.SUCCESS;
        if (!(user instanceof ServerPlayer caster)) return InteractionResult.PASS;
        // Using the key on yourself does nothing.
        if (target == user) return InteractionResult.PASS;

        MinecraftServer server = caster.level().getServer();
        if (server == null) return InteractionResult.PASS;

        // The pocket level is fetched from the server because the caster can be standing in any
        // dimension.
        ServerLevel pocketWorld = server.getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        if (pocketWorld == null) {
            caster.sendSystemMessage(
                    Component.literal("Pocket dimension unavailable.")
                            .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);
        // The realm must both exist and be generated; otherwise the caster is told and the capture
        // fails.
        PocketRealmData realm = findOwnedRealm(manager, caster.getUUID());
        if (realm == null || !realm.isGenerated()) {
            caster.sendSystemMessage(
                    Component.literal("You need a generated Pocket Realm first.")
                            .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        int targetRoomIdx = getTargetRoom(stack);
        // The index read from the stack is used for both the drop point and the confirmation text,
        // so the two agree.
        BlockPos dropPos = resolveCaptureTarget(realm, targetRoomIdx);

        // Record return position for the victim if it's a player.
        if (target instanceof ServerPlayer victim) {
            // Saved before the teleport, while the victim's dimension, block position and rotation
            // are still the old ones; setDirty marks the manager so this change is persisted.
            manager.setReturnPosition(
                    victim.getUUID(),
                    victim.level().dimension(),
                    victim.blockPosition(),
                    victim.getYRot(),
                    victim.getXRot());
            manager.setDirty();
        }

        // Cross-dimension teleport.
        TeleportTransition transition = new TeleportTransition(
                pocketWorld,
                dropPos.getCenter(),
                target.getDeltaMovement(),
                target.getYRot(),
                target.getXRot(),
                TeleportTransition.DO_NOTHING);
        // The entity lands at the centre of the drop block, so a drop position of (10, 65, 20)
        // becomes (10.5, 65.5, 20.5), and it keeps its velocity and facing.
        target.teleport(transition);

        String victimName = target.getName().getString();
        caster.sendSystemMessage(
                Component.literal("Captured " + victimName + " → " + roomName(targetRoomIdx))
                        .withStyle(ChatFormatting.DARK_RED), true);

        if (target instanceof ServerPlayer victimPlayer) {
            // Passing false sends this to the victim's chat rather than the action bar used for
            // the caster.
            victimPlayer.sendSystemMessage(
                    Component.literal("You have been dragged into a pocket realm!")
                            .withStyle(ChatFormatting.DARK_RED), false);
        }

        return InteractionResult.SUCCESS;
    }

    // ── Capture target position resolver ─────────────────────────────────────

    /**
     * Returns the drop position inside {@code targetRoom} of {@code realm}.
     * <ul>
     *   <li>Generated sub-room: the room centre, one block above the floor.</li>
     *   <li>Otherwise the main room: one block above the capture marker, spawn marker,
     *       or the room-centre offset.</li>
     * </ul>
     */
    private static BlockPos resolveCaptureTarget(PocketRealmData realm, int targetRoom) {
        // Room size drives the centre offset through integer division, so a size of 15 gives an
        // offset of 7 on the X and Z axes.
        int size = realm.getEffectiveRoomSize();

        // Index 0 skips the sub-room lookup; a sub-room that is missing or not generated falls
        // through to the main room.
        if (targetRoom > 0) {
            SubRoomData sub = realm.getSubRoom(targetRoom);
            if (sub != null && sub.isGenerated()) {
                // With the origin at (100, 64, 200) and size 16, this returns (108, 65, 208), one
                // block above the floor level.
                return sub.getOrigin().offset(size / 2, 1, size / 2);
            }
        }

        // Main room — prefer capture marker, fall back to spawn marker, then room centre.
        BlockPos captureMarker = realm.getCaptureMarkerPos();
        BlockPos spawnMarker   = realm.getSpawnMarkerPos();
        // A capture marker wins over a spawn marker; each drop point is the block just above the
        // marker.
        if (captureMarker != null) return captureMarker.above();
        if (spawnMarker   != null) return spawnMarker.above();
        // Used when neither marker is set, with the same centring as the sub-room case.
        return realm.getRoomPosition().offset(size / 2, 1, size / 2);
    }

    // ── NBT helpers ──────────────────────────────────────────────────────────

    private static int getTargetRoom(ItemStack stack) {
        // A stack without custom data has never been cycled, so it reads as 0.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return 0;
        CompoundTag tag = data.copyTag();
        // getInt yields an optional here, so a value of the wrong type also falls back to 0.
        return tag.contains(TARGET_ROOM_KEY) ? tag.getInt(TARGET_ROOM_KEY).orElse(0) : 0;
    }

    private static void setTargetRoom(ItemStack stack, int room) {
        CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag tag = existing == null ? new CompoundTag() : existing.copyTag();
        tag.putInt(TARGET_ROOM_KEY, room);
        // A new CustomData is set on the stack rather than the copied tag being changed in place.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static String roomName(int idx) {
        // For example, 0 gives "Main Room" and 2 gives "Sub-Room 2".
        return idx == 0 ? "Main Room" : "Sub-Room " + idx;
    }

    private static PocketRealmData findOwnedRealm(PocketRealmManager manager, UUID ownerId) {
        // Scans every realm and returns the first one whose owner matches.
        for (PocketRealmData realm : manager.getAllRealms()) {
            if (realm.getOwnerId().equals(ownerId)) return realm;
        }
        // Null here makes the caller send "You need a generated Pocket Realm first."
        return null;
    }
}
