/*
 * Defines the network packets for rethemeing a pocket realm and managing its friend list,
 * registers them, and runs their server-side handlers. A client-to-server packet is decoded by its
 * record codec, and its handler uses enqueueWork to defer the real work to the main thread. That
 * work checks that the sender is in the pocket dimension and owns the realm around their position.
 * It then changes PocketRealmData and marks the PocketRealmManager dirty. Theme changes rebuild
 * the realm's rooms in the world, while friend changes reply with a JSON friend list in an
 * OpenFriendsListPayload. The two server-to-client packets are handed to PocketRealmsClient.
 */
package net.melrilin.pocketrealms.network;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.melrilin.pocketrealms.client.PocketRealmsClient;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.RoomGenerator;
import net.melrilin.pocketrealms.dimension.SubRoomData;
import net.melrilin.pocketrealms.dimension.shape.RoomShape;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesign;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetworking {

    /**
     * Client-to-server request to change the wall design. Any string is accepted on the wire; it
     * is only resolved against WallDesigns in handleSelection.
     */
    public record SelectWallPayload(String wallId) implements CustomPacketPayload {
        /**
         * A single-field codec, so the packet body is just the UTF-8 id string.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectWallPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectWallPayload::wallId, SelectWallPayload::new);
        /**
         * This reads the static SELECT_WALL_TYPE only when it is called, not during class
         * initialisation, so declaring the type constants after the records is safe.
         */
        @Override public Type<? extends CustomPacketPayload> type() { return SELECT_WALL_TYPE; }
    }

    public record SelectFloorPayload(String floorId) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectFloorPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectFloorPayload::floorId, SelectFloorPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SELECT_FLOOR_TYPE; }
    }

    public record SelectCeilingPayload(String ceilingId) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectCeilingPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectCeilingPayload::ceilingId, SelectCeilingPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SELECT_CEILING_TYPE; }
    }

    public record SelectShapePayload(String shapeId) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SelectShapePayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SelectShapePayload::shapeId, SelectShapePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SELECT_SHAPE_TYPE; }
    }

    /**
     * Carries just the new lights flag; its handler passes an empty id, which the LIGHTS slot
     * never reads.
     */
    public record SetLightsPayload(boolean enabled) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SetLightsPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, SetLightsPayload::enabled, SetLightsPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SET_LIGHTS_TYPE; }
    }

    /**
     * Toggles the realm's edit-mode flag; unlike the other selections it triggers no room rebuild.
     */
    public record SetEditModePayload(boolean enabled) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SetEditModePayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, SetEditModePayload::enabled, SetEditModePayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SET_EDIT_MODE_TYPE; }
    }

    /**
     * Server-to-client snapshot of a realm's current wall, floor, ceiling and shape ids plus the
     * two toggles, decoded on the client by PocketRealmsClient.handleOpenWallSelector.
     */
    public record OpenWallSelectorPayload(
            String currentWallId, String currentFloorId, String currentCeilingId,
            String currentShapeId, boolean lightsEnabled, boolean editModeEnabled
    ) implements CustomPacketPayload {
        /**
         * Fields are written and read in this exact order: four strings, then two booleans.
         * Reordering them here changes the wire layout for both sides at once.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenWallSelectorPayload> CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.STRING_UTF8, OpenWallSelectorPayload::currentWallId,
                        ByteBufCodecs.STRING_UTF8, OpenWallSelectorPayload::currentFloorId,
                        ByteBufCodecs.STRING_UTF8, OpenWallSelectorPayload::currentCeilingId,
                        ByteBufCodecs.STRING_UTF8, OpenWallSelectorPayload::currentShapeId,
                        ByteBufCodecs.BOOL,        OpenWallSelectorPayload::lightsEnabled,
                        ByteBufCodecs.BOOL,        OpenWallSelectorPayload::editModeEnabled,
                        OpenWallSelectorPayload::new
                );
        @Override public Type<? extends CustomPacketPayload> type() { return OPEN_WALL_SELECTOR_TYPE; }
    }

    /**
     * Each identifier is the "pocketrealms" namespace plus a path that is unique among these
     * payloads. The same constant is used by the record's type() and by register, so the two must
     * stay paired.
     */
    public static final CustomPacketPayload.Type<SelectWallPayload> SELECT_WALL_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "select_wall"));
    public static final CustomPacketPayload.Type<SelectFloorPayload> SELECT_FLOOR_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "select_floor"));
    public static final CustomPacketPayload.Type<SelectCeilingPayload> SELECT_CEILING_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "select_ceiling"));
    public static final CustomPacketPayload.Type<SelectShapePayload> SELECT_SHAPE_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "select_shape"));
    public static final CustomPacketPayload.Type<SetLightsPayload> SET_LIGHTS_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "set_lights"));
    public static final CustomPacketPayload.Type<SetEditModePayload> SET_EDIT_MODE_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "set_edit_mode"));
    public static final CustomPacketPayload.Type<OpenWallSelectorPayload> OPEN_WALL_SELECTOR_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "open_wall_selector"));

    /**
     * The whole friend list travels as one JSON string, a Gson-encoded array of FriendDto built by
     * sendFriendsList.
     */
    public record OpenFriendsListPayload(String friendsJson) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenFriendsListPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, OpenFriendsListPayload::friendsJson, OpenFriendsListPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return OPEN_FRIENDS_LIST_TYPE; }
    }

    /**
     * Asks the server for the current friend list; the server answers with an
     * OpenFriendsListPayload through sendFriendsList.
     */
    public record RequestFriendsListPayload(boolean refresh) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, RequestFriendsListPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.BOOL, RequestFriendsListPayload::refresh, RequestFriendsListPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return REQUEST_FRIENDS_LIST_TYPE; }
    }

    /**
     * Names the friend by player name; the server resolves it against online players only.
     */
    public record AddFriendPayload(String playerName) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, AddFriendPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, AddFriendPayload::playerName, AddFriendPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return ADD_FRIEND_TYPE; }
    }

    /**
     * The UUID travels as text and is parsed with UUID.fromString in handleRemoveFriend.
     */
    public record RemoveFriendPayload(String friendUuid) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, RemoveFriendPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, RemoveFriendPayload::friendUuid, RemoveFriendPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return REMOVE_FRIEND_TYPE; }
    }

    /**
     * The tier is a permission name that FriendPermission.fromName turns into an enum value on the
     * server.
     */
    public record SetFriendPermPayload(String friendUuid, String tier) implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, SetFriendPermPayload> CODEC =
                StreamCodec.composite(ByteBufCodecs.STRING_UTF8, SetFriendPermPayload::friendUuid,
                        ByteBufCodecs.STRING_UTF8, SetFriendPermPayload::tier, SetFriendPermPayload::new);
        @Override public Type<? extends CustomPacketPayload> type() { return SET_FRIEND_PERM_TYPE; }
    }

    public static final CustomPacketPayload.Type<OpenFriendsListPayload> OPEN_FRIENDS_LIST_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "open_friends_list"));
    public static final CustomPacketPayload.Type<RequestFriendsListPayload> REQUEST_FRIENDS_LIST_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "request_friends_list"));
    public static final CustomPacketPayload.Type<AddFriendPayload> ADD_FRIEND_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "add_friend"));
    public static final CustomPacketPayload.Type<RemoveFriendPayload> REMOVE_FRIEND_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "remove_friend"));
    public static final CustomPacketPayload.Type<SetFriendPermPayload> SET_FRIEND_PERM_TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("pocketrealms", "set_friend_perm"));

    /**
     * A shared Gson instance, used only to serialise FriendDto lists; Gson instances can be reused
     * across calls.
     */
    private static final Gson GSON = new Gson();
    /**
     * A flat, string-only view of a FriendEntry. id is the UUID's toString and perm is the enum's
     * name(), so Gson emits objects with the keys id, name and perm.
     */
    public record FriendDto(String id, String name, String perm) {}

    /**
     * Wires ten client-to-server packets to handlers in this class and two server-to-client
     * packets to PocketRealmsClient. Each type must be registered with its matching codec, or the
     * packet cannot be decoded.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar's namespace matches the "pocketrealms" namespace used by every payload
        // identifier above.
        PayloadRegistrar reg = event.registrar("pocketrealms");

        reg.playToServer(SELECT_WALL_TYPE,    SelectWallPayload.CODEC,    ModNetworking::handleSelectWall);
        reg.playToServer(SELECT_FLOOR_TYPE,   SelectFloorPayload.CODEC,   ModNetworking::handleSelectFloor);
        reg.playToServer(SELECT_CEILING_TYPE, SelectCeilingPayload.CODEC, ModNetworking::handleSelectCeiling);
        reg.playToServer(SELECT_SHAPE_TYPE,   SelectShapePayload.CODEC,   ModNetworking::handleSelectShape);
        reg.playToServer(SET_LIGHTS_TYPE,     SetLightsPayload.CODEC,     ModNetworking::handleSetLights);
        reg.playToServer(SET_EDIT_MODE_TYPE,  SetEditModePayload.CODEC,   ModNetworking::handleSetEditMode);

        reg.playToServer(REQUEST_FRIENDS_LIST_TYPE, RequestFriendsListPayload.CODEC, ModNetworking::handleRequestFriendsList);
        reg.playToServer(ADD_FRIEND_TYPE,    AddFriendPayload.CODEC,    ModNetworking::handleAddFriendPacket);
        reg.playToServer(REMOVE_FRIEND_TYPE, RemoveFriendPayload.CODEC, ModNetworking::handleRemoveFriendPacket);
        reg.playToServer(SET_FRIEND_PERM_TYPE, SetFriendPermPayload.CODEC, ModNetworking::handleSetFriendPermPacket);

        reg.playToClient(OPEN_WALL_SELECTOR_TYPE, OpenWallSelectorPayload.CODEC, PocketRealmsClient::handleOpenWallSelector);
        reg.playToClient(OPEN_FRIENDS_LIST_TYPE,    OpenFriendsListPayload.CODEC,  PocketRealmsClient::handleOpenFriendsList);
    }


    /**
     * Like every server handler here, it defers work with enqueueWork so that world and saved-data
     * access happens on the main thread. The cast to ServerPlayer holds because these packets only
     * arrive from clients.
     */
    private static void handleRequestFriendsList(RequestFriendsListPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> sendFriendsList((ServerPlayer) ctx.player()));
    }

    private static void handleAddFriendPacket(AddFriendPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> handleAddFriend((ServerPlayer) ctx.player(), payload.playerName()));
    }

    private static void handleRemoveFriendPacket(RemoveFriendPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> handleRemoveFriend((ServerPlayer) ctx.player(), payload.friendUuid()));
    }

    private static void handleSetFriendPermPacket(SetFriendPermPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> handleSetFriendPerm((ServerPlayer) ctx.player(), payload.friendUuid(), payload.tier()));
    }

    /**
     * The gate for every friend action. It returns null after showing a red action-bar message if
     * the player is outside the pocket dimension or is not the owner of the realm containing their
     * current block position. A player who owns a realm but stands in someone else's is refused.
     */
    private static PocketRealmData getOwnedRealm(ServerPlayer player) {
        if (!player.level().dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            denyMsg(player, "You must be inside your realm to manage friends.");
            return null;
        }
        ServerLevel pocketWorld = player.level();
        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);
        // The realm is looked up by where the player stands, not by who they are.
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, player.blockPosition());
        if (realm == null || !realm.getOwnerId().equals(player.getUUID())) {
            denyMsg(player, "Only the realm owner can manage friends.");
            return null;
        }
        return realm;
    }

    /**
     * Public, so other code can push the list too. If the ownership gate fails, nothing is sent
     * and the client only sees the deny message. An empty friend set encodes as an empty JSON
     * array.
     */
    public static void sendFriendsList(ServerPlayer player) {
        PocketRealmData realm = getOwnedRealm(player);
        if (realm == null) return;
        List<FriendDto> dtos = new ArrayList<>();
        for (FriendEntry f : realm.getFriends()) {
            dtos.add(new FriendDto(
                    f.friendId().toString(), f.friendName(), f.permission().name()));
        }
        String json = GSON.toJson(dtos);
        PacketDistributor.sendToPlayer(player, new OpenFriendsListPayload(json));
    }

    /**
     * Checks run in order: ownership, target online, not self, friend cap. A new friend is always
     * stored with VISITOR permission.
     */
    private static void handleAddFriend(ServerPlayer player, String name) {
        PocketRealmData realm = getOwnedRealm(player);
        if (realm == null) return;

        // Only online players can be added, since the name is looked up in the server's current
        // player list.
        ServerPlayer added = player.level().getServer().getPlayerList().getPlayerByName(name);
        if (added == null) {
            denyMsg(player, "Player '" + name + "' not online.");
            return;
        }
        if (added.getUUID().equals(player.getUUID())) {
            denyMsg(player, "Can't add yourself.");
            return;
        }
        int cap = PocketRealmsConfig.get().maxFriendsPerRealm;
        // The cap applies only to new entries. With a cap of 5 and 5 friends, adding a sixth
        // player is refused, but a name already on the list passes this check and goes on to
        // addFriend.
        if (realm.getFriends().size() >= cap && realm.getFriend(added.getUUID()) == null) {
            denyMsg(player, "Friend limit reached (" + cap + "). Remove one first.");
            return;
        }
        // The stored name is the string from the packet, not one read back from the player object.
        realm.addFriend(added.getUUID(), name, FriendPermission.VISITOR);
        // Marks the saved data dirty so the changed friend list gets written on the next save.
        PocketRealmManager.get(player.level()).setDirty();

        // The added player gets a chat message in the VISITOR colour, while the owner gets a green
        // action-bar confirmation.
        added.sendSystemMessage(Component.literal(
                player.getName().getString() + " added you as Visitor to their realm")
                .withStyle(FriendPermission.VISITOR.getColor()));
        player.sendSystemMessage(
                Component.literal("Added " + name + " as Visitor")
                        .withStyle(ChatFormatting.GREEN), true);
        // Resends the list so the owner's open screen reflects the new entry.
        sendFriendsList(player);
    }

    /**
     * A malformed UUID string is caught and ignored. The data is marked dirty only when
     * removeFriend reports a change, and the list is resent in every case where the ownership gate
     * passed.
     */
    private static void handleRemoveFriend(ServerPlayer player, String uuid) {
        PocketRealmData realm = getOwnedRealm(player);
        if (realm == null) return;
        try {
            UUID friendId = UUID.fromString(uuid);
            if (realm.removeFriend(friendId)) {
                PocketRealmManager.get(player.level()).setDirty();
            }
        } catch (IllegalArgumentException ignored) {}
        sendFriendsList(player);
    }

    private static void handleSetFriendPerm(ServerPlayer player, String uuid, String tier) {
        PocketRealmData realm = getOwnedRealm(player);
        if (realm == null) return;
        // A malformed UUID ends up here and changes nothing, while an unknown tier reads as VISITOR
        // through fromName; either way the list is resent.
        try {
            UUID friendId = UUID.fromString(uuid);
            FriendPermission perm = FriendPermission.fromName(tier);
            // Dirty is set only when the realm reports that the permission actually changed.
            if (realm.setFriendPermission(friendId, perm)) {
                PocketRealmManager.get(player.level()).setDirty();
            }
        } catch (IllegalArgumentException ignored) {}
        sendFriendsList(player);
    }

    /**
     * Shows red text with the overlay flag set, so it appears on the action bar instead of in the
     * chat history.
     */
    private static void denyMsg(ServerPlayer player, String msg) {
        player.sendSystemMessage(
                Component.literal(msg).withStyle(ChatFormatting.RED), true);
    }


    /**
     * Names the realm setting that a selection packet targets, so all six selection handlers can
     * share handleSelection.
     */
    private enum Slot { WALL, FLOOR, CEILING, SHAPE, LIGHTS, EDIT_MODE }

    /**
     * The id-based handlers pass false for boolArg, which the WALL, FLOOR, CEILING and SHAPE
     * branches never read.
     */
    private static void handleSelectWall(SelectWallPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.WALL, payload.wallId(), false));
    }

    private static void handleSelectFloor(SelectFloorPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.FLOOR, payload.floorId(), false));
    }

    private static void handleSelectCeiling(SelectCeilingPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.CEILING, payload.ceilingId(), false));
    }

    private static void handleSelectShape(SelectShapePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.SHAPE, payload.shapeId(), false));
    }

    /**
     * Passes an empty id, which the LIGHTS and EDIT_MODE branches never read.
     */
    private static void handleSetLights(SetLightsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.LIGHTS, "", payload.enabled()));
    }

    private static void handleSetEditMode(SetEditModePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> handleSelection(
                (ServerPlayer) context.player(),
                Slot.EDIT_MODE, "", payload.enabled()));
    }

    /**
     * Runs three gates (pocket dimension, a containing realm, ownership), each with its own red
     * message. It then applies the change, rebuilds every generated room, moves the player after a
     * shape change, and saves. Edit mode is the one slot that stops right after setting its flag.
     */
    private static void handleSelection(ServerPlayer player,
                                        Slot slot, String id, boolean boolArg) {
        if (!player.level().dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            player.sendSystemMessage(
                    Component.literal("Themes can only be applied inside a pocket realm!")
                            .withStyle(ChatFormatting.RED), true);
            return;
        }

        ServerLevel serverWorld = player.level();
        PocketRealmManager manager = PocketRealmManager.get(serverWorld);
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, player.blockPosition());

        if (realm == null) {
            player.sendSystemMessage(
                    Component.literal("You must be inside a pocket realm!")
                            .withStyle(ChatFormatting.RED), true);
            return;
        }

        if (!realm.getOwnerId().equals(player.getUUID())) {
            player.sendSystemMessage(
                    Component.literal("You can only retheme your own realm!")
                            .withStyle(ChatFormatting.RED), true);
            return;
        }


        // Captured before the switch, because after setShapeId getShape returns the new shape.
        // Clearing with the new outline would leave old blocks standing in any column the old
        // shape covered and the new one does not.
        RoomShape oldShape          = realm.getShape();
        int       oldEffectiveSize  = realm.getEffectiveRoomSize();


        String label;
        switch (slot) {
            // Each branch stores the id of the design that byId returned, not the raw packet
            // string, so the saved value is whatever the lookup resolved to.
            case WALL    -> { WallDesign d = WallDesigns.byId(id);    realm.setWallDesignId(d.id());    label = "Wall design set to "    + d.displayName(); }
            case FLOOR   -> { WallDesign d = FloorDesigns.byId(id);   realm.setFloorDesignId(d.id());   label = "Floor design set to "   + d.displayName(); }
            case CEILING -> { WallDesign d = CeilingDesigns.byId(id); realm.setCeilingDesignId(d.id()); label = "Ceiling design set to " + d.displayName(); }
            case SHAPE   -> { RoomShape  s = RoomShapes.byId(id);    realm.setShapeId(s.id());         label = "Room shape set to "      + s.displayName(); }
            case LIGHTS  -> { realm.setLightsEnabled(boolArg);        label = "Room lights " + (boolArg ? "enabled" : "disabled"); }
            // Edit mode only flips a flag: it saves and replies at once, skipping the rebuild, and
            // its message is shown whatever showThemeOnApply says.
            case EDIT_MODE -> {
                realm.setEditModeEnabled(boolArg);
                manager.setDirty();
                player.sendSystemMessage(
                        Component.literal("Edit mode " + (boolArg ? "enabled" : "disabled"))
                                .withStyle(ChatFormatting.GREEN), true);
                return;
            }
            // Returning here means label is definitely assigned on every path that reaches the
            // rebuild below.
            default -> { return; }
        }


        // Every setting is read back from the realm after the change, so rooms are rebuilt from
        // the full current combination, not just the changed slot.
        WallDesign wall    = realm.getWallDesign();
        WallDesign floor   = realm.getFloorDesign();
        WallDesign ceiling = realm.getCeilingDesign();
        RoomShape  shape   = realm.getShape();
        int effectiveSize  = realm.getEffectiveRoomSize();
        boolean lightsEnabled = realm.isLightsEnabled();

        // Only shape and lights changes clear the old blocks first; a wall, floor or ceiling
        // change calls generateRoom directly over the existing room.
        boolean shapeOrLightsChanged = (slot == Slot.SHAPE || slot == Slot.LIGHTS);

        if (shapeOrLightsChanged) {
            // The main room and each generated sub-room are cleared with the old shape and size,
            // since all rooms in a realm share one shape and size.
            clearOldStructure(serverWorld, realm.getRoomPosition(), oldShape, oldEffectiveSize);
            for (SubRoomData subRoom : realm.getSubRooms()) {
                if (subRoom.isGenerated())
                    clearOldStructure(serverWorld, subRoom.getOrigin(), oldShape, oldEffectiveSize);
            }
        }

        // The main room is generated first, then each generated sub-room with the same parameters
        // at its own origin.
        RoomGenerator.generateRoom(serverWorld, realm.getRoomPosition(),
                effectiveSize, realm.getTier(), realm.getTheme(),
                wall, floor, ceiling, shape, lightsEnabled, false);

        for (SubRoomData subRoom : realm.getSubRooms()) {
            if (subRoom.isGenerated()) {
                RoomGenerator.generateRoom(serverWorld, subRoom.getOrigin(),
                        effectiveSize, realm.getTier(), realm.getTheme(),
                        wall, floor, ceiling, shape, lightsEnabled, false);
            }
        }

        // After a shape change the player's column may now lie outside the room, so they are moved
        // to a spot inside the room they are in. Index 0 is the main room; any other index takes
        // its origin from getSubRoomOrigin.
        if (slot == Slot.SHAPE) {
            int roomIdx = realm.getRoomIndexForPosition(player.blockPosition());
            BlockPos roomOrigin = (roomIdx == 0) ? realm.getRoomPosition()
                    : realm.getSubRoomOrigin(roomIdx);
            BlockPos safe = findShapeSafeSpot(shape, roomOrigin, effectiveSize);
            // An empty relative-flag set makes these absolute coordinates; the 0.5 offsets centre
            // the player on the block, and yaw and pitch are kept.
            player.teleportTo(serverWorld,
                    safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5,
                    Set.of(), player.getYRot(), player.getXRot(), false);
        }

        // A single save mark covers every slot that reaches this point.
        manager.setDirty();

        // The confirmation label is shown only when the config enables it; the change itself is
        // applied either way.
        if (PocketRealmsConfig.get().showThemeOnApply) {
            player.sendSystemMessage(
                    Component.literal(label).withStyle(ChatFormatting.GREEN), true);
        }
    }

    /**
     * Sets air from y 1 up to y size inclusive in every column inside the shape; the y 0 layer at
     * the origin is left untouched. With size 16 that is up to 16 × 16 × 16 = 4096
     * setBlockAndUpdate calls per room, each with block updates.
     */
    private static void clearOldStructure(ServerLevel world, BlockPos origin,
                                          RoomShape shape, int size) {
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (shape.isInside(x, z, size)) {
                    for (int y = 1; y <= size; y++) {
                        world.setBlockAndUpdate(origin.offset(x, y, z),
                                Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }

    // Searches outward in square rings from the room centre for the first column inside the shape.
    private static BlockPos findShapeSafeSpot(RoomShape shape, BlockPos origin, int size) {
        // The centre is size / 2 on both axes: size 9 gives 4, the exact middle, while size 10
        // gives 5, one past the middle.
        int cx = size / 2;
        int cz = size / 2;
        // The returned spot is one block above the origin layer, which is the lowest layer
        // clearOldStructure empties.
        if (shape.isInside(cx, cz, size)) {
            return origin.offset(cx, 1, cz);
        }
        // Ring r holds the cells at exactly Chebyshev distance r from the centre, and the abs
        // check skips inner cells already tested. Ring 1 tests the 8 neighbours, ring 2 tests 16
        // cells, and so on.
        for (int r = 1; r < size; r++) {
            // Within a ring, cells are tried from the smallest x, then the smallest z, so ties go
            // to the lowest coordinates.
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) == r || Math.abs(dz) == r) {
                        int x = cx + dx, z = cz + dz;
                        // Ring cells outside 0..size-1 are skipped. With r running up to size - 1,
                        // the rings reach every cell of the grid from any centre.
                        if (x >= 0 && x < size && z >= 0 && z < size
                                && shape.isInside(x, z, size)) {
                            return origin.offset(x, 1, z);
                        }
                    }
                }
            }
        }
        // If no column lies inside the shape, the centre is returned anyway, one block above the
        // origin layer.
        return origin.offset(cx, 1, cz);
    }
}
