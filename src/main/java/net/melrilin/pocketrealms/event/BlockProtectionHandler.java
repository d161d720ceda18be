package net.melrilin.pocketrealms.event;

import java.util.UUID;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.SubRoomData;
import net.melrilin.pocketrealms.dimension.shape.RoomShape;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

/**
 * Enforces friend permissions and permanent-structure protection in all realms.
 *
 * <p>Three event handlers work together:
 * <ol>
 * <li>{@link #onLeftClickBlock} — catches the start of a player breaking a block.</li>
 * <li>{@link #onBlockBreak} — catches the moment a block actually breaks.</li>
 * <li>{@link #onRightClickBlock} — blocks placement of any block outside a realm's
 *     shape, and blocks unauthorized container interaction for non-owners.</li>
 * </ol>
 * Owners are always permitted. Non-owners must be a friend of the realm.
 * Structure blocks (floor / walls / ceiling) additionally require Edit Mode to be ON.
 */
public class BlockProtectionHandler {

    // ── Left-click: fires when player STARTS breaking a block ────────────────

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Runs on both sides, so the client copy returns at once and only the server decides;
        // cancelling here stops the break before any mining progress builds up.
        Level world = event.getLevel();
        if (world.isClientSide()) return;
        if (!(world instanceof ServerLevel serverWorld)) return;
        // Every check below is keyed to pocket-dimension coordinates; in any other dimension a
        // realm lookup by position would mean nothing, so all other worlds pass untouched.
        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) return;

        BlockPos pos = event.getPos();
        Player player = event.getEntity();
        PocketRealmManager manager = PocketRealmManager.get(serverWorld);
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);
        // Positions outside every realm get no protection and break as normal.
        if (realm == null) return;

        StructurePart part = getStructurePart(pos, realm);
        // The same rule runs on both the start-of-break event and the actual break event, so a
        // break that skips the first event is still stopped by the second.
        if (!resolveBreak(player, part, realm)) {
            event.setCanceled(true);
        }
    }

    // ── Block-break: fires when block actually breaks ────────────────────────

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverWorld)) return;
        if (!serverWorld.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) return;

        BlockPos pos = event.getPos();
        Player player = event.getPlayer();

        PocketRealmManager manager = PocketRealmManager.get(serverWorld);
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);
        // A null realm means the block lies outside every realm's bounds.
        if (realm == null) return; // no realm data here — allow normally

        StructurePart part = getStructurePart(pos, realm);
        // Returning right after cancelling keeps the structure-removal branch below from ever
        // running for a denied player.
        if (!resolveBreak(player, part, realm)) {
            event.setCanceled(true);
            return;
        }

        // Block passed all checks. If it's a realm structure block, remove it directly
        // and cancel the event.
        if (part != StructurePart.NONE) {
            // Removing the block ourselves and cancelling means nothing drops, so floor, wall and
            // ceiling blocks can be taken down in Edit Mode but never mined as items.
            serverWorld.removeBlock(pos, false);
            event.setCanceled(true);
        }
        // NONE = allowed, non-structure block: let it break naturally.
    }

    // ── Right-click: fires on block placement and container interaction ────────

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level world = event.getLevel();
        if (world.isClientSide()) return;
        if (!(world instanceof ServerLevel serverWorld)) return;
        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) return;

        ItemStack stack = event.getItemStack();
        Player player = event.getEntity();
        BlockPos hitPos = event.getPos();

        PocketRealmManager manager = PocketRealmManager.get(serverWorld);

        // ── Block placement: enforce realm shape boundary ──────────────────────
        if (stack.getItem() instanceof BlockItem) {
            // Where will the block actually be placed?
            BlockPos placePos = hitPos.relative(event.getFace());

            // The placement must land inside SOME realm's shape.
            boolean withinAnyShape = false;
            // The first realm whose shape holds the target decides; the break afterwards leaves
            // any later realm unchecked, so overlapping shapes would be judged by iteration order
            // alone.
            for (PocketRealmData realm : manager.getAllRealms()) {
                if (realm.isPositionWithinShape(placePos)) {
                    withinAnyShape = true;
                    // Also check that the placing player may build here.
                    if (!canPlaceIn(player, realm)) {
                        event.setCanceled(true);
                        return;
                    }
                    break;
                }
            }
            // A target in no realm's shape is refused for everyone, owners included.
            if (!withinAnyShape) {
                deny(player, "You can't expand your realm beyond its shape!");
                event.setCanceled(true);
            }
            // Block items never reach the container checks below, even when the click lands on a
            // container.
            return;
        }

        // ── Non-block item right-click (empty hand or tool): enforce container access ──
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, hitPos);
        if (realm == null) return;
        
        UUID playerId = player.getUUID();
        // The owner gets no checks at all, so tier rules below only apply to other players.
        if (realm.getOwnerId().equals(playerId)) return; // owner always allowed

        FriendPermission perm = realm.getFriendPermission(playerId);
        BlockEntity be = serverWorld.getBlockEntity(hitPos);
        
        // Non-friends are only stopped on containers; other right-clicks such as doors or buttons
        // still go through.
        if (perm == null) {
            // Deny interaction with any container for non-friends
            if (be instanceof Container) {
                deny(player, "You aren't a friend of this realm.");
                event.setCanceled(true);
            }
            return;
        }
        
        // Visitors have no interaction rights
        if (!perm.canInteract() && be instanceof Container) {
            deny(player, "Visitor tier can't open containers.");
            event.setCanceled(true);
        }
    }

    // ── Shared break logic ────────────────────────────────────────────────────

    private static boolean resolveBreak(Player player, StructurePart part,
                                         PocketRealmData realm) {
        UUID playerId = player.getUUID();
        boolean isOwner = realm.getOwnerId().equals(playerId);
        FriendPermission perm = realm.getFriendPermission(playerId);

        // Non-owners must be friends.
        if (!isOwner && perm == null) {
            deny(player, "You can't break blocks here — not your realm.");
            return false;
        }

        // Only TRUSTED friends may break.
        if (!isOwner && !perm.canBreakPlace()) {
            deny(player, "Your friend tier (" + perm.getDisplayName() + ") can't break blocks.");
            return false;
        }

        // Structure blocks additionally require Edit Mode.
        if (part == StructurePart.NONE) return true;

        if (!realm.isEditModeEnabled()) {
            deny(player, "Enable Edit Mode in the theme selector to modify your realm.");
            return false;
        }

        return true;
    }

    /**
     * The placement twin of resolveBreak, minus Edit Mode, since placement is limited by shape
     * rather than by structure layer.
     */
    private static boolean canPlaceIn(Player player, PocketRealmData realm) {
        UUID playerId = player.getUUID();
        if (realm.getOwnerId().equals(playerId)) return true;

        FriendPermission perm = realm.getFriendPermission(playerId);
        if (perm == null) {
            deny(player, "You aren't allowed to place blocks here.");
            return false;
        }
        if (!perm.canBreakPlace()) {
            deny(player, "Your friend tier (" + perm.getDisplayName() + ") can't place blocks.");
            return false;
        }
        return true;
    }

    /**
     * The true flag puts the text on the action bar rather than in chat; non-server players get no
     * message, though the caller still cancels.
     */
    private static void deny(Player player, String message) {
        if (player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(
                    Component.literal(message).withStyle(ChatFormatting.RED), true);
        }
    }

    // ── Permanent structure classification ───────────────────────────────────

    private enum StructurePart { NONE, FLOOR, CEILING, WALL }

    /**
     * Returns which (if any) structural layer of any room {@code pos} belongs to.
     * Checks both the main room AND all sub-rooms.
     */
    private static StructurePart getStructurePart(BlockPos pos, PocketRealmData realm) {
        int size = realm.getEffectiveRoomSize();
        RoomShape shape = realm.getShape();

        // Check main room first.
        StructurePart part = classifyForBbox(pos, realm.getRoomPosition(), size, shape);
        if (part != StructurePart.NONE) return part;

        // Check every sub-room.
        for (SubRoomData subRoom : realm.getSubRooms()) {
            part = classifyForBbox(pos, subRoom.getOrigin(), size, shape);
            if (part != StructurePart.NONE) return part;
        }

        return StructurePart.NONE;
    }

    /**
     * Coordinates are made relative to origin, so 0..size-1 spans X and Z, while Y runs 0..size
     * inclusive so the ceiling sits at height size. For size 9, ry 0 is floor, ry 9 is ceiling and
     * rx or rz from 0 to 8 is inside the box.
     */
    private static StructurePart classifyForBbox(BlockPos pos, BlockPos origin, int size, RoomShape shape) {
        int rx = pos.getX() - origin.getX();
        int ry = pos.getY() - origin.getY();
        int rz = pos.getZ() - origin.getZ();

        if (rx < 0 || rx >= size || ry < 0 || ry > size || rz < 0 || rz >= size)
            return StructurePart.NONE;
        // Cells the shape leaves out of its footprint count as open space, even inside the
        // bounding box.
        if (!shape.isInside(rx, rz, size))
            return StructurePart.NONE;

        // Floor and ceiling are checked before walls, so the edge of the floor or ceiling is
        // reported as FLOOR or CEILING, never WALL.
        if (ry == 0)    return StructurePart.FLOOR;
        if (ry == size) return StructurePart.CEILING;

        // A column is wall when any of its four neighbours is past the box edge or off the shape,
        // so round or irregular shapes get walls along their real outline. For size 9 and a full
        // square, rx 0 or 8 is always wall.
        boolean outXm = (rx - 1 < 0) || !shape.isInside(rx - 1, rz, size);
        boolean outXp = (rx + 1 >= size) || !shape.isInside(rx + 1, rz, size);
        boolean outZm = (rz - 1 < 0) || !shape.isInside(rx, rz - 1, size);
        boolean outZp = (rz + 1 >= size) || !shape.isInside(rx, rz + 1, size);

        if (outXm || outXp || outZm || outZp) return StructurePart.WALL;

        return StructurePart.NONE; // strictly interior
    }
}
