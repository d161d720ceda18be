/*
 * Keeps the world-wide record of pocket realms and of players' pre-warp return positions as saved
 * data, and moves it to and from disk through a chain of codec records. Saving turns each live
 * PocketRealmData into a RealmEntry, with its sub-room, doorway, design, flag and friend parts,
 * inside a SavedState keyed by UUID strings. Loading runs the same path backward and rebuilds a
 * manager. New realms are placed on a 100 by 100 grid of 1024-block cells driven by a persisted
 * counter, and findContainingRealm maps a block position back to its realm. The public methods
 * that change the manager's maps call setDirty so the change is written on the next save.
 */
package net.melrilin.pocketrealms.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.melrilin.pocketrealms.PocketRealms;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.item.RealmKeyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Manages the persistent storage of all pocket realms.
 * This is a world-level singleton that stores metadata for all player realms.
 */
public class PocketRealmManager extends SavedData {
    /**
     * Forms the path of the saved-data identifier in TYPE, under the pocketrealms namespace, so
     * renaming it points the world at a different stored record.
     */
    private static final String DATA_NAME = "pocketrealms_realms";

    // Map of realm IDs to realm data holders
    private final Map<UUID, PocketRealmData> realms = new HashMap<>();

    // Map of player UUID to their pre-warp return position
    private final Map<UUID, ReturnPosition> returnPositions = new HashMap<>();

    // Counter for generating unique room positions
    private int nextRealmIndex = 0;

    // Spacing between realm rooms in the pocket dimension
    private static final int REALM_SPACING = 1024; // 1024 blocks apart
    /**
     * Every main room origin sits at this Y; only x and z vary from cell to cell.
     */
    private static final int REALM_Y_LEVEL = 64;
    /**
     * Gives the number of cells per row on the x axis and the number of rows on the z axis in
     * calculateNextRealmPosition; with 1024 spacing the largest origin coordinate on either axis
     * is 99 * 1024 = 101376.
     */
    private static final int REALM_GRID = 100; // 100x100 grid = 10000 realms max

    /**
     * Stores a player's return position.
     */
    public record ReturnPosition(
            String dimension,
            int x, int y, int z,
            float yaw, float pitch
    ) {
        /**
         * All six fields are required, so a stored return position missing any of them fails to
         * decode rather than taking a default.
         */
        public static final Codec<ReturnPosition> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.STRING.fieldOf("dimension").forGetter(ReturnPosition::dimension),
                        Codec.INT.fieldOf("x").forGetter(ReturnPosition::x),
                        Codec.INT.fieldOf("y").forGetter(ReturnPosition::y),
                        Codec.INT.fieldOf("z").forGetter(ReturnPosition::z),
                        Codec.FLOAT.fieldOf("yaw").forGetter(ReturnPosition::yaw),
                        Codec.FLOAT.fieldOf("pitch").forGetter(ReturnPosition::pitch)
                ).apply(instance, ReturnPosition::new)
        );

        /**
         * Turns the stored identifier string back into a level key. The three vanilla dimensions
         * map to their constants, any other parsable identifier becomes a dimension key, and an
         * unparsable string falls back to the overworld. The key is built whether or not such a
         * level exists on the server.
         */
        public ResourceKey<Level> getDimensionKey() {
            // Parse dimension string back to level key
            if (dimension.equals("minecraft:overworld")) {
                return Level.OVERWORLD;
            } else if (dimension.equals("minecraft:the_nether")) {
                return Level.NETHER;
            } else if (dimension.equals("minecraft:the_end")) {
                return Level.END;
            } else {
                Identifier dimId = Identifier.tryParse(dimension);
                if (dimId != null) {
                    return ResourceKey.create(Registries.DIMENSION, dimId);
                }
                return Level.OVERWORLD; // Default fallback
            }
        }

        public BlockPos getPos() {
            return new BlockPos(x, y, z);
        }

        /**
         * Stores the dimension as its identifier string, the form getDimensionKey reads back; the
         * position is kept as whole block coordinates, with yaw and pitch restoring facing.
         */
        public static ReturnPosition create(ResourceKey<Level> dim, BlockPos pos, float yaw, float pitch) {
            return new ReturnPosition(
                    dim.identifier().toString(),
                    pos.getX(),
                    pos.getY(),
                    pos.getZ(),
                    yaw,
                    pitch
            );
        }
    }

    /**
     * Sub-room data for serialization.
     */
    public record SubRoomEntry(
            int roomIndex,
            int posX, int posY, int posZ,
            boolean generated
    ) {
        /**
         * Every field is required; a sub-room is stored as only its index, origin and generated
         * flag.
         */
        public static final Codec<SubRoomEntry> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.INT.fieldOf("roomIndex").forGetter(SubRoomEntry::roomIndex),
                        Codec.INT.fieldOf("posX").forGetter(SubRoomEntry::posX),
                        Codec.INT.fieldOf("posY").forGetter(SubRoomEntry::posY),
                        Codec.INT.fieldOf("posZ").forGetter(SubRoomEntry::posZ),
                        Codec.BOOL.fieldOf("generated").forGetter(SubRoomEntry::generated)
                ).apply(instance, SubRoomEntry::new)
        );

        /** Create a SubRoomEntry populated with live sub-room data, for save serialization. */
        public static SubRoomEntry fromData(SubRoomData data) {
            return new SubRoomEntry(
                    data.getRoomIndex(),
                    data.getOrigin().getX(),
                    data.getOrigin().getY(),
                    data.getOrigin().getZ(),
                    data.isGenerated()
            );
        }

        /** Reconstruct live SubRoomData from this saved entry, for load deserialization. */
        public SubRoomData toData() {
            // The generated flag is set after construction because the constructor takes only
            // index and origin.
            SubRoomData data = new SubRoomData(roomIndex, new BlockPos(posX, posY, posZ));
            data.setGenerated(generated);
            return data;
        }
    }

    /**
     * Top-level persisted state, mapped to and from the manager by CODEC.
     */
    public record SavedState(
            Map<String, RealmEntry> realms,
            Map<String, ReturnPosition> returnPositions,
            int nextRealmIndex
    ) {
        /**
         * Map keys are UUID strings because these codec maps use string keys; all three fields are
         * required, so a save missing nextRealmIndex or either map does not decode.
         */
        public static final Codec<SavedState> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.unboundedMap(Codec.STRING, RealmEntry.CODEC)
                                .fieldOf("realms").forGetter(SavedState::realms),
                        Codec.unboundedMap(Codec.STRING, ReturnPosition.CODEC)
                                .fieldOf("returnPositions").forGetter(SavedState::returnPositions),
                        Codec.INT.fieldOf("nextRealmIndex").forGetter(SavedState::nextRealmIndex)
                ).apply(instance, SavedState::new)
        );
    }

    /**
     * Serializable representation of a doorway connection.
     */
    public record DoorwayEntry(
            long doorPos,       // Packed BlockPos from source room
            int targetRoom,
            int targetX, int targetY, int targetZ
    ) {
        /**
         * doorPos holds the doorway's block position packed into one long, which RealmEntry.toData
         * unpacks with BlockPos.of; the target room index and target origin are kept as separate
         * ints.
         */
        public static final Codec<DoorwayEntry> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.LONG.fieldOf("doorPos").forGetter(DoorwayEntry::doorPos),
                        Codec.INT.fieldOf("targetRoom").forGetter(DoorwayEntry::targetRoom),
                        Codec.INT.fieldOf("targetX").forGetter(DoorwayEntry::targetX),
                        Codec.INT.fieldOf("targetY").forGetter(DoorwayEntry::targetY),
                        Codec.INT.fieldOf("targetZ").forGetter(DoorwayEntry::targetZ)
                ).apply(instance, DoorwayEntry::new)
        );
    }

    /**
     * World-state toggles and marker positions.
     * Marker positions are stored as flat ints.
     */
    public record RealmFlags(
            boolean lightsEnabled,
            boolean editModeEnabled,
            boolean hasCaptureMarker,
            int captureX, int captureY, int captureZ,
            boolean hasSpawnMarker,
            int spawnX, int spawnY, int spawnZ
    ) {
        /**
         * Every field is optional with a default, so stored flags lacking some keys still decode:
         * lights default on, edit mode off and both markers absent. A marker counts only when its
         * has-flag is true; otherwise its coordinates are ignored.
         */
        public static final Codec<RealmFlags> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.optionalFieldOf("lightsEnabled", true).forGetter(RealmFlags::lightsEnabled),
                        Codec.BOOL.optionalFieldOf("editModeEnabled", false).forGetter(RealmFlags::editModeEnabled),
                        Codec.BOOL.optionalFieldOf("hasCaptureMarker", false).forGetter(RealmFlags::hasCaptureMarker),
                        Codec.INT.optionalFieldOf("captureX", 0).forGetter(RealmFlags::captureX),
                        Codec.INT.optionalFieldOf("captureY", 0).forGetter(RealmFlags::captureY),
                        Codec.INT.optionalFieldOf("captureZ", 0).forGetter(RealmFlags::captureZ),
                        Codec.BOOL.optionalFieldOf("hasSpawnMarker", false).forGetter(RealmFlags::hasSpawnMarker),
                        Codec.INT.optionalFieldOf("spawnX", 0).forGetter(RealmFlags::spawnX),
                        Codec.INT.optionalFieldOf("spawnY", 0).forGetter(RealmFlags::spawnY),
                        Codec.INT.optionalFieldOf("spawnZ", 0).forGetter(RealmFlags::spawnZ)
                ).apply(instance, RealmFlags::new)
        );

        /**
         * Mirrors the codec defaults one for one; used when a RealmEntry has no flags object at
         * all.
         */
        public static RealmFlags defaults() {
            return new RealmFlags(true, false, false, 0, 0, 0, false, 0, 0, 0);
        }
    }

    /**
     * The player's chosen visual designs (wall/floor/ceiling/shape).
     * All fields default to the default designs.
     */
    public record DesignSet(
            String wall,
            String floor,
            String ceiling,
            String shape
    ) {
        /**
         * The fallback ids are read from the design and shape registries once, when this codec is
         * built, and fill in any key missing from stored designs.
         */
        public static final Codec<DesignSet> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.STRING.optionalFieldOf("wall", WallDesigns.defaultDesign().id()).forGetter(DesignSet::wall),
                        Codec.STRING.optionalFieldOf("floor", FloorDesigns.defaultDesign().id()).forGetter(DesignSet::floor),
                        Codec.STRING.optionalFieldOf("ceiling", CeilingDesigns.defaultDesign().id()).forGetter(DesignSet::ceiling),
                        Codec.STRING.optionalFieldOf("shape", RoomShapes.defaultShape().id()).forGetter(DesignSet::shape)
                ).apply(instance, DesignSet::new)
        );

        /**
         * Same ids as the codec fallbacks, used when a RealmEntry has no designs object.
         */
        public static DesignSet defaults() {
            return new DesignSet(
                    WallDesigns.defaultDesign().id(),
                    FloorDesigns.defaultDesign().id(),
                    CeilingDesigns.defaultDesign().id(),
                    RoomShapes.defaultShape().id()
            );
        }
    }

    /**
     * Per-realm data entry for serialization.
     * Fields are grouped into named sub-records.
     */
    public record RealmEntry(
            String realmId,
            String ownerId,
            String tier,        // KeyTier name
            int posX, int posY, int posZ,
            boolean generated,
            String theme,
            List<SubRoomEntry> subRooms,
            List<DoorwayEntry> doorways,
            DesignSet designs,
            RealmFlags flags,
            List<FriendEntry> friends
    ) {
        /**
         * The first seven fields are required. Theme falls back to the string DEFAULT, and the
         * lists, designs and flags fall back to empty or default values, so entries without those
         * parts still load.
         */
        public static final Codec<RealmEntry> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.STRING.fieldOf("realmId").forGetter(RealmEntry::realmId),
                        Codec.STRING.fieldOf("ownerId").forGetter(RealmEntry::ownerId),
                        Codec.STRING.fieldOf("tier").forGetter(RealmEntry::tier),
                        Codec.INT.fieldOf("posX").forGetter(RealmEntry::posX),
                        Codec.INT.fieldOf("posY").forGetter(RealmEntry::posY),
                        Codec.INT.fieldOf("posZ").forGetter(RealmEntry::posZ),
                        Codec.BOOL.fieldOf("generated").forGetter(RealmEntry::generated),
                        Codec.STRING.optionalFieldOf("theme", "DEFAULT").forGetter(RealmEntry::theme),
                        Codec.list(SubRoomEntry.CODEC).optionalFieldOf("subRooms", List.of()).forGetter(RealmEntry::subRooms),
                        Codec.list(DoorwayEntry.CODEC).optionalFieldOf("doorways", List.of()).forGetter(RealmEntry::doorways),
                        DesignSet.CODEC.optionalFieldOf("designs", DesignSet.defaults()).forGetter(RealmEntry::designs),
                        RealmFlags.CODEC.optionalFieldOf("flags", RealmFlags.defaults()).forGetter(RealmEntry::flags),
                        Codec.list(FriendEntry.CODEC).optionalFieldOf("friends", List.of()).forGetter(RealmEntry::friends)
                ).apply(instance, RealmEntry::new)
        );

        /**
         * Markers may be null, so each is flattened into a presence flag plus coordinates, and a
         * null marker is saved as false with zeros. Example: a capture marker at (5, 70, -3) and
         * no spawn marker give hasCaptureMarker true with 5, 70, -3 and hasSpawnMarker false with
         * 0, 0, 0.
         */
        private static RealmFlags buildFlags(PocketRealmData data) {
            BlockPos cap = data.getCaptureMarkerPos();
            BlockPos spawn = data.getSpawnMarkerPos();
            return new RealmFlags(
                    data.isLightsEnabled(),
                    data.isEditModeEnabled(),
                    cap != null,
                    cap != null ? cap.getX() : 0,
                    cap != null ? cap.getY() : 0,
                    cap != null ? cap.getZ() : 0,
                    spawn != null,
                    spawn != null ? spawn.getX() : 0,
                    spawn != null ? spawn.getY() : 0,
                    spawn != null ? spawn.getZ() : 0
            );
        }

        /** Create a RealmEntry populated with live realm data, for save serialization. */
        public static RealmEntry fromData(PocketRealmData data) {
            // Each live sub-room becomes a new entry record; Stream.toList yields an unmodifiable
            // list.
            List<SubRoomEntry> subRoomEntries = data.getSubRooms().stream()
                    .map(SubRoomEntry::fromData)
                    .toList();

            // Doorway map keys are already packed longs and become doorPos directly; each value's
            // target room index and origin are split into ints.
            List<DoorwayEntry> doorwayEntries = data.getDoorwayConnections().entrySet().stream()
                    .map(e -> new DoorwayEntry(
                            e.getKey(),
                            e.getValue().targetRoomIndex(),
                            e.getValue().targetOrigin().getX(),
                            e.getValue().targetOrigin().getY(),
                            e.getValue().targetOrigin().getZ()
                    ))
                    .toList();

            // Tier and theme are saved by enum name, which toData reverses with valueOf. A saved
            // tier name with no matching KeyTier constant makes loading that entry throw, while an
            // unknown theme name is skipped.
            return new RealmEntry(
                    data.getRealmId().toString(),
                    data.getOwnerId().toString(),
                    data.getTier().name(),
                    data.getRoomPosition().getX(),
                    data.getRoomPosition().getY(),
                    data.getRoomPosition().getZ(),
                    data.isGenerated(),
                    data.getTheme().name(),
                    subRoomEntries,
                    doorwayEntries,
                    new DesignSet(
                            data.getWallDesignId(),
                            data.getFloorDesignId(),
                            data.getCeilingDesignId(),
                            data.getShapeId()
                    ),
                    buildFlags(data),
                    data.getFriends().stream().toList()
            );
        }

        /** Reconstruct live PocketRealmData from this saved entry, for load deserialization. */
        public PocketRealmData toData() {
            // UUID.fromString and KeyTier.valueOf throw IllegalArgumentException on malformed or
            // unknown strings, and nothing here catches them, unlike the theme below.
            UUID realmUuid = UUID.fromString(realmId);
            UUID ownerUuid = UUID.fromString(ownerId);
            RealmKeyItem.KeyTier keyTier = RealmKeyItem.KeyTier.valueOf(tier);
            BlockPos pos = new BlockPos(posX, posY, posZ);

            // The identity, tier and origin go through the constructor; everything else is applied
            // afterward through setters.
            PocketRealmData data = new PocketRealmData(realmUuid, ownerUuid, keyTier, pos);
            data.setGenerated(generated);
            // An unrecognized theme name is swallowed, leaving whatever theme the constructor set.
            try { data.setTheme(RealmTheme.valueOf(theme)); } catch (Exception ignored) {}
            // Design ids are copied as stored strings, with no check that the registries know
            // them.
            data.setWallDesignId(designs.wall());
            data.setFloorDesignId(designs.floor());
            data.setCeilingDesignId(designs.ceiling());
            data.setShapeId(designs.shape());
            data.setLightsEnabled(flags.lightsEnabled());
            data.setEditModeEnabled(flags.editModeEnabled());

            // Markers are restored only when their presence flag is set, so a realm saved without
            // one keeps the constructor's value.
            if (flags.hasCaptureMarker()) {
                data.setCaptureMarkerPos(new BlockPos(flags.captureX(), flags.captureY(), flags.captureZ()));
            }
            if (flags.hasSpawnMarker()) {
                data.setSpawnMarkerPos(new BlockPos(flags.spawnX(), flags.spawnY(), flags.spawnZ()));
            }

            // Restore sub-rooms
            for (SubRoomEntry sre : subRooms) {
                SubRoomData sr = sre.toData();
                // Sub-rooms are appended to the collection getSubRooms returns rather than set
                // through a setter.
                data.getSubRooms().add(sr);
            }

            // Restore doorways
            for (DoorwayEntry de : doorways) {
                // Each doorway is added again under its unpacked source position, with its target
                // room index and origin.
                data.addDoorwayConnection(
                        BlockPos.of(de.doorPos()),
                        de.targetRoom(),
                        new BlockPos(de.targetX(), de.targetY(), de.targetZ())
                );
            }

            // Restore friends
            for (FriendEntry fe : friends) {
                // Friends are re-added one by one with their id, name and permission.
                data.addFriend(fe.friendId(), fe.friendName(), fe.permission());
            }

            return data;
        }
    }

    // Maps the persisted SavedState to and from the live manager.
    private static final Codec<PocketRealmManager> CODEC =
            SavedState.CODEC.xmap(
                    savedState -> {
                        // Decoding always builds a fresh manager with the no-arg constructor and
                        // writes its private fields directly, so loaded data raises no setDirty.
                        PocketRealmManager manager = new PocketRealmManager();
                        manager.nextRealmIndex = savedState.nextRealmIndex();

                        for (Map.Entry<String, RealmEntry> entry : savedState.realms().entrySet()) {
                            // The realm is keyed by the realmId inside the entry, not by the map's
                            // string key; the two match for data written by the encoder below.
                            PocketRealmData data = entry.getValue().toData();
                            manager.realms.put(data.getRealmId(), data);
                        }

                        for (Map.Entry<String, ReturnPosition> entry : savedState.returnPositions().entrySet()) {
                            // Keys must be UUID strings, because fromString throws on anything
                            // else.
                            UUID playerId = UUID.fromString(entry.getKey());
                            manager.returnPositions.put(playerId, entry.getValue());
                        }

                        return manager;
                    },
                    manager -> {
                        // Encoding builds new string-keyed maps on each save, so the manager's own
                        // maps are never passed to the codec.
                        Map<String, RealmEntry> realmEntries = new HashMap<>();
                        for (Map.Entry<UUID, PocketRealmData> entry : manager.realms.entrySet()) {
                            realmEntries.put(entry.getKey().toString(), RealmEntry.fromData(entry.getValue()));
                        }

                        Map<String, ReturnPosition> returnEntries = new HashMap<>();
                        for (Map.Entry<UUID, ReturnPosition> entry : manager.returnPositions.entrySet()) {
                            returnEntries.put(entry.getKey().toString(), entry.getValue());
                        }

                        // The counter is saved too, so realms created after a reload keep taking
                        // fresh grid cells instead of restarting at cell zero.
                        return new SavedState(realmEntries, returnEntries, manager.nextRealmIndex);
                    }
            );

    /**
     * Registers the manager as saved data under the pocketrealms namespace: the constructor
     * supplies an empty manager when nothing is stored, and CODEC handles load and save.
     */
    public static final SavedDataType<PocketRealmManager> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("pocketrealms", DATA_NAME),
            PocketRealmManager::new,
            CODEC,
            null
    );

    /**
     * Gets or creates a realm for a player with the specified key tier.
     */
    public PocketRealmData getOrCreateRealm(UUID realmId, UUID ownerId, RealmKeyItem.KeyTier tier) {
        // An existing realm is returned unchanged; the owner and tier arguments are not applied to
        // it.
        if (realms.containsKey(realmId)) {
            return realms.get(realmId);
        }

        // Calculate new room position in the pocket dimension
        BlockPos roomPos = calculateNextRealmPosition();

        // Config defaults for lights, edit mode and theme are copied in only here, at creation, so
        // later config changes do not reach realms already stored.
        PocketRealmData data = new PocketRealmData(realmId, ownerId, tier, roomPos);
        PocketRealmsConfig cfg = PocketRealmsConfig.get();
        data.setLightsEnabled(cfg.defaultLightsEnabled);
        data.setEditModeEnabled(cfg.defaultEditModeEnabled);
        data.setTheme(cfg.defaultTheme);
        realms.put(realmId, data);
        // The counter advances after its position is taken, so each new realm claims the next grid
        // cell; within this class it only increases, apart from being set on load.
        nextRealmIndex++;

        // Marks the data for writing on the next save; without it the new realm would exist only
        // in memory until something else set the flag.
        setDirty();

        PocketRealms.LOGGER.info("Created new pocket realm {} for player {} at {}", realmId, ownerId, roomPos);

        return data;
    }

    /**
     * Gets an existing realm by ID.
     */
    public PocketRealmData getRealm(UUID realmId) {
        // Returns null for an unknown id; unlike getOrCreateRealm it never creates a realm.
        return realms.get(realmId);
    }

    /**
     * Gets all realms.
     */
    public Collection<PocketRealmData> getAllRealms() {
        // Returns the map's live values view, so it reflects realms added later and should not be
        // iterated while getOrCreateRealm adds one.
        return realms.values();
    }

    /**
     * Calculates the next available position for a new realm room.
     */
    private BlockPos calculateNextRealmPosition() {
        // Grid-based layout: each realm gets its own 1024-block cell
        int x = (nextRealmIndex % REALM_GRID) * REALM_SPACING;
        // Row-major layout: x cycles through 100 columns and z advances one row every 100 realms.
        // Example: index 0 gives (0, 64, 0), index 1 gives (1024, 64, 0), and index 205 gives (5 *
        // 1024, 64, 2 * 1024) = (5120, 64, 2048). The outer modulo keeps z under 100 rows, so
        // index 10000 maps back to (0, 64, 0).
        int z = ((nextRealmIndex / REALM_GRID) % REALM_GRID) * REALM_SPACING;

        return new BlockPos(x, REALM_Y_LEVEL, z);
    }

    /**
     * Stores the player's return position.
     */
    public void setReturnPosition(UUID playerId, ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
        // Replaces any earlier return position for the player, so only the most recent warp origin
        // is kept. A spot inside the pocket dimension is no way home, so a warp from there (a visit
        // or a capture) keeps the one saved on entry.
        if (dimension.equals(PocketDimensions.POCKET_DIMENSION_KEY)) return;
        returnPositions.put(playerId, ReturnPosition.create(dimension, pos, yaw, pitch));
        setDirty();
    }

    /**
     * Gets the player's stored return position.
     */
    public ReturnPosition getReturnPosition(UUID playerId) {
        // Returns null when no position is stored for the player, including after
        // clearReturnPosition.
        return returnPositions.get(playerId);
    }

    /**
     * Clears the player's stored return position.
     */
    public void clearReturnPosition(UUID playerId) {
        returnPositions.remove(playerId);
        // Marks dirty even when the player had no stored position.
        setDirty();
    }

    /**
     * Gets or creates the PocketRealmManager, stored in the pocket dimension
     * (or the given world if the pocket dimension is not loaded).
     */
    public static PocketRealmManager get(ServerLevel world) {
        // The manager lives in the pocket dimension's data storage, so callers share one instance
        // whichever level they pass.
        ServerLevel pocketWorld = world.getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        if (pocketWorld == null) {
            // When the pocket level is not loaded, the passed level's storage is used instead, and
            // it holds its own separate record under the same id.
            pocketWorld = world;
        }
        // computeIfAbsent loads the stored record through TYPE's codec, or creates an empty
        // manager if none exists, and keeps it in that storage.
        return pocketWorld.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * Finds the realm whose bounding box contains the given world position.
     * Checks all realms and their sub-rooms. Returns null if outside any realm.
     */
    public static PocketRealmData findContainingRealm(PocketRealmManager manager, BlockPos pos) {
        // Checks realms in the map's iteration order and returns the first match, so if boxes
        // overlapped the result would depend on HashMap order.
        for (PocketRealmData realm : manager.getAllRealms()) {
            BlockPos origin = realm.getRoomPosition();
            // Sub-rooms are tested with the main room's effective size as well, so every room of a
            // realm uses one cube size here.
            int size = realm.getEffectiveRoomSize();

            // Check main room
            int rx = pos.getX() - origin.getX();
            int ry = pos.getY() - origin.getY();
            int rz = pos.getZ() - origin.getZ();
            // x and z are half-open, from 0 to size - 1, while y is inclusive up to size, which
            // allows one extra layer. Example: with size 16 and origin (0, 64, 0), (15, 80, 15)
            // has ry 16 and is inside, while (16, 64, 0) has rx 16 and is outside.
            if (rx >= 0 && rx < size && ry >= 0 && ry <= size && rz >= 0 && rz < size) {
                return realm;
            }

            // Check sub-rooms
            for (SubRoomData sr : realm.getSubRooms()) {
                BlockPos srOrigin = sr.getOrigin();
                int srx = pos.getX() - srOrigin.getX();
                int sry = pos.getY() - srOrigin.getY();
                int srz = pos.getZ() - srOrigin.getZ();
                if (srx >= 0 && srx < size && sry >= 0 && sry <= size && srz >= 0 && srz < size) {
                    return realm;
                }
            }
        }
        // Reached only when no main room or sub-room of any realm contains pos.
        return null;
    }
}
