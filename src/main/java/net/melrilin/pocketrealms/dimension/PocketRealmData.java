/*
 * Holds the saved state of one realm and converts it to and from an NBT compound: ids, key tier,
 * room origin, appearance ids, sub-rooms, doorway links and friends. The tier drives both the room
 * limit and, through the chosen shape, the room size that every position check uses. Sub-rooms sit
 * at fixed offsets from the main room origin, and each doorway entry points at a room index plus
 * an origin. toNbt and fromNbt must agree on every key name. fromNbt fills in a default for each
 * missing key, so a sparse compound still loads.
 */
package net.melrilin.pocketrealms.dimension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.melrilin.pocketrealms.dimension.shape.RoomShape;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesign;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.RealmKeyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Data stored for a single pocket realm.
 */
public class PocketRealmData {

    /**
     * Set only in the constructor. ownerId is dereferenced in isOwnerOrFriend, so it must not be
     * null.
     */
    private final UUID realmId;
    private final UUID ownerId;
    /**
     * Mutable through setTier. getMaxRooms and getEffectiveRoomSize read it on every call, so
     * changing it changes both at once without touching stored sub-rooms.
     */
    private RealmKeyItem.KeyTier tier;

    // Room position in the pocket dimension
    private BlockPos roomPosition;
    /**
     * Starts false in the constructor and changes only through setGenerated, which fromNbt also
     * uses.
     */
    private boolean generated;

    // Saved spawn/return position marker
    private BlockPos spawnMarkerPos;
    // Saved capture trap position marker
    private BlockPos captureMarkerPos;

    // Room appearance settings (main room)
    private RealmTheme theme = RealmTheme.DEFAULT;
    /**
     * Designs and shape are kept as id strings and resolved through their registry's byId on each
     * getter call. The string, not the resolved object, is what gets saved.
     */
    private String wallDesignId = WallDesigns.defaultDesign().id();
    private String floorDesignId = FloorDesigns.defaultDesign().id();
    private String ceilingDesignId = CeilingDesigns.defaultDesign().id();
    private String shapeId = RoomShapes.defaultShape().id();
    private boolean lightsEnabled = true;
    private boolean editModeEnabled = false;

    // Sub-rooms (index 1-3, main room is index 0)
    private final List<SubRoomData> subRooms = new ArrayList<>();

    // Doorway connections: maps door position (long) to destination room info
    private final Map<Long, DoorwayConnection> doorwayConnections = new HashMap<>();

    // Friends with their permission levels
    private final Map<UUID, FriendEntry> friends = new HashMap<>();

    /**
     * Stores the destination for a doorway.
     */
    public record DoorwayConnection(int targetRoomIndex, BlockPos targetOrigin) {}

    /**
     * Converts a BlockPos to a long for use as map key.
     */
    private static long posToLong(BlockPos pos) {
        // asLong packs x, y and z into one long, so equal positions give equal keys and each door
        // block can hold one connection. The packed value is also what toNbt saves as DoorPos.
        return pos.asLong();
    }

    /**
     * Nothing is checked here. A null tier makes getMaxRooms and getEffectiveRoomSize throw, and a
     * null roomPosition makes the room lookups throw.
     */
    public PocketRealmData(UUID realmId, UUID ownerId, RealmKeyItem.KeyTier tier, BlockPos roomPosition) {
        this.realmId = realmId;
        this.ownerId = ownerId;
        this.tier = tier;
        this.roomPosition = roomPosition;
        this.generated = false;
    }

    // Getters

    public UUID getRealmId() {
        return realmId;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public RealmKeyItem.KeyTier getTier() {
        return tier;
    }

    public void setTier(RealmKeyItem.KeyTier tier) {
        this.tier = tier;
    }

    public BlockPos getRoomPosition() {
        return roomPosition;
    }

    public void setRoomPosition(BlockPos roomPosition) {
        this.roomPosition = roomPosition;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    public BlockPos getSpawnMarkerPos() {
        return spawnMarkerPos;
    }

    public void setSpawnMarkerPos(BlockPos pos) {
        this.spawnMarkerPos = pos;
    }

    public BlockPos getCaptureMarkerPos() {
        return captureMarkerPos;
    }

    public void setCaptureMarkerPos(BlockPos pos) {
        this.captureMarkerPos = pos;
    }

    public RealmTheme getTheme() {
        return theme;
    }

    public void setTheme(RealmTheme theme) {
        this.theme = theme;
    }

    public String getWallDesignId() {
        return wallDesignId;
    }

    public void setWallDesignId(String id) {
        this.wallDesignId = id;
    }

    /**
     * Nothing is cached, so a setWallDesignId call shows up on the next read.
     */
    public WallDesign getWallDesign() {
        return WallDesigns.byId(wallDesignId);
    }

    public String getFloorDesignId() {
        return floorDesignId;
    }

    public void setFloorDesignId(String id) {
        this.floorDesignId = id;
    }

    /**
     * Floor and ceiling designs reuse the WallDesign type but resolve through their own
     * registries.
     */
    public WallDesign getFloorDesign() {
        return FloorDesigns.byId(floorDesignId);
    }

    public String getCeilingDesignId() {
        return ceilingDesignId;
    }

    public void setCeilingDesignId(String id) {
        this.ceilingDesignId = id;
    }

    public WallDesign getCeilingDesign() {
        return CeilingDesigns.byId(ceilingDesignId);
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String id) {
        this.shapeId = id;
    }

    public RoomShape getShape() {
        return RoomShapes.byId(shapeId);
    }

    public boolean isLightsEnabled() {
        return lightsEnabled;
    }

    public void setLightsEnabled(boolean enabled) {
        this.lightsEnabled = enabled;
    }

    public boolean isEditModeEnabled() {
        return editModeEnabled;
    }

    public void setEditModeEnabled(boolean enabled) {
        this.editModeEnabled = enabled;
    }

    /**
     * Gets the effective room size after applying shape adjustments.
     */
    public int getEffectiveRoomSize() {
        // The shape may change the tier's base size. For example, if the tier size were 16 and
        // adjustSize returned 14, every bounds check below would use 14 for every room, sub-rooms
        // included.
        return getShape().adjustSize(tier.getRoomSize());
    }

    // Sub-room management

    public List<SubRoomData> getSubRooms() {
        // Returns the live list, not a copy. Changes made through it alter what this realm saves.
        return subRooms;
    }

    public SubRoomData getSubRoom(int index) {
        // Matches on the stored index, not the list position. The list is in creation order, so
        // index 2 may sit at position 0.
        for (SubRoomData sr : subRooms) {
            if (sr.getRoomIndex() == index) {
                return sr;
            }
        }
        // Null when no sub-room has that index. The main room is not kept as a SubRoomData entry
        // by this class.
        return null;
    }

    public SubRoomData getOrCreateSubRoom(int index, BlockPos origin) {
        // An existing entry wins and the origin argument is ignored. Calling twice with different
        // origins keeps the first.
        SubRoomData existing = getSubRoom(index);
        if (existing != null) {
            return existing;
        }
        SubRoomData newRoom = new SubRoomData(index, origin);
        subRooms.add(newRoom);
        return newRoom;
    }

    /**
     * Returns the maximum number of rooms for this key tier.
     * Coal: 1, Iron: 2, Gold: 3, Diamond: 4
     */
    public int getMaxRooms() {
        // This switch has no default, so it compiles only while these four cases cover every
        // KeyTier constant. The count includes the main room, so COAL allows the main room alone
        // and DIAMOND allows the main room plus indices 1 to 3.
        return switch (tier) {
            case COAL -> 1;
            case IRON -> 2;
            case GOLD -> 3;
            case DIAMOND -> 4;
        };
    }

    /**
     * Calculates the origin position for a sub-room based on its index.
     * Room 0 is the main room at roomPosition.
     * Rooms 1-3 are arranged in a 2x2 grid adjacent to the main room.
     */
    public BlockPos getSubRoomOrigin(int roomIndex) {
        BlockPos mainOrigin = getRoomPosition();

        // Offsets are a fixed 50 blocks on x and/or z. With the main origin at (1000, 64, 2000),
        // room 1 is at (1050, 64, 2000), room 2 at (1000, 64, 2050) and room 3 at (1050, 64,
        // 2050). Any other index, including negatives or 4, falls back to the main origin. Rooms
        // stay apart only while the effective size is at most 50.
        return switch (roomIndex) {
            case 0 -> mainOrigin;
            case 1 -> mainOrigin.offset(50, 0, 0);
            case 2 -> mainOrigin.offset(0, 0, 50);
            case 3 -> mainOrigin.offset(50, 0, 50);
            default -> mainOrigin;
        };
    }

    /**
     * Gets the room index for a given position within the pocket dimension.
     * Checks all rooms (main room at index 0 and all sub-rooms).
     * Returns 0 for main room, or the sub-room index if found within a sub-room.
     * Returns 0 if position is not within any room bounds.
     */
    public int getRoomIndexForPosition(BlockPos pos) {
        // One size serves every room, because sub-rooms share the main room's tier and shape.
        int size = getEffectiveRoomSize();

        // Check main room first
        if (isInsideRoom(pos, roomPosition, size)) {
            return 0;
        }

        // Check sub-rooms
        for (SubRoomData sr : subRooms) {
            if (isInsideRoom(pos, sr.getOrigin(), size)) {
                return sr.getRoomIndex();
            }
        }

        // A position outside every room also yields 0, so a result of 0 does not prove the
        // position is in the main room.
        return 0; // Default to main room if outside all room bounds
    }

    /**
     * Checks if a position is within a room's bounding cube.
     */
    private boolean isInsideRoom(BlockPos pos, BlockPos origin, int size) {
        // Bounds are half-open on x and z but closed on y. With size 16, x and z offsets 0 to 15
        // pass, while y offsets 0 to 16 pass, which is 17 layers.
        int rx = pos.getX() - origin.getX();
        int ry = pos.getY() - origin.getY();
        int rz = pos.getZ() - origin.getZ();
        return rx >= 0 && rx < size && ry >= 0 && ry <= size && rz >= 0 && rz < size;
    }

    /**
     * Checks if a position is within any room's shape boundary.
     * Uses the actual shape geometry rather than the bounding cube.
     */
    public boolean isPositionWithinShape(BlockPos pos) {
        // Unlike getRoomIndexForPosition, this tests the shape outline as well. A point inside the
        // bounding cube can still return false for a shape that does not fill its square.
        int size = getEffectiveRoomSize();
        RoomShape shape = getShape();

        // Check main room
        if (isInsideShapeBbox(pos, roomPosition, size, shape)) {
            return true;
        }

        // Check sub-rooms
        for (SubRoomData sr : subRooms) {
            if (isInsideShapeBbox(pos, sr.getOrigin(), size, shape)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if a position is inside a room's shape, using the room origin for local coordinates.
     */
    private static boolean isInsideShapeBbox(BlockPos pos, BlockPos origin, int size, RoomShape shape) {
        // Quick bbox check first
        int rx = pos.getX() - origin.getX();
        int ry = pos.getY() - origin.getY();
        int rz = pos.getZ() - origin.getZ();
        // Uses the same y rule as isInsideRoom, so ry may equal size. Only the local x and z
        // offsets reach shape.isInside, so the outline is tested the same way at every height.
        if (rx < 0 || rx >= size || ry < 0 || ry > size || rz < 0 || rz >= size) {
            return false;
        }
        // Shape-specific check
        return shape.isInside(rx, rz, size);
    }

    // Doorway connections

    public void addDoorwayConnection(BlockPos doorPos, int targetRoomIndex, BlockPos targetOrigin) {
        // put replaces any connection already stored for that exact door block.
        doorwayConnections.put(posToLong(doorPos), new DoorwayConnection(targetRoomIndex, targetOrigin));
    }

    public DoorwayConnection getDoorwayConnection(BlockPos doorPos) {
        // Null when the block has no connection. The lookup needs the exact same position, not
        // just one inside the doorway.
        return doorwayConnections.get(posToLong(doorPos));
    }

    public DoorwayConnection removeDoorwayConnection(BlockPos doorPos) {
        // Returns the removed connection, or null if there was none.
        return doorwayConnections.remove(posToLong(doorPos));
    }

    public Map<Long, DoorwayConnection> getDoorwayConnections() {
        // The live map, keyed by packed positions rather than BlockPos.
        return doorwayConnections;
    }

    // Friend management

    public void addFriend(UUID friendId, String friendName, FriendPermission permission) {
        // Adding an id that is already present replaces its entry, name and permission included.
        friends.put(friendId, new FriendEntry(friendId, friendName, permission));
    }

    public boolean removeFriend(UUID friendId) {
        // True only if the id was present.
        return friends.remove(friendId) != null;
    }

    public boolean setFriendPermission(UUID friendId, FriendPermission permission) {
        FriendEntry entry = friends.get(friendId);
        if (entry == null) {
            return false;
        }
        // A new FriendEntry is stored that keeps the old name. An unknown id returns false above
        // and adds nothing.
        friends.put(friendId, new FriendEntry(friendId, entry.friendName(), permission));
        return true;
    }

    public FriendEntry getFriend(UUID friendId) {
        return friends.get(friendId);
    }

    public boolean isFriend(UUID playerId) {
        return friends.containsKey(playerId);
    }

    public Collection<FriendEntry> getFriends() {
        // A live view in HashMap order, which does not follow the order friends were added.
        return friends.values();
    }

    /**
     * Gets the permission level of a friend.
     * Returns null if the player is not in the friend list.
     */
    public FriendPermission getFriendPermission(UUID playerId) {
        FriendEntry entry = friends.get(playerId);
        return entry == null ? null : entry.permission();
    }

    /**
     * Checks if a player is the owner or a friend of this realm.
     */
    public boolean isOwnerOrFriend(UUID playerId) {
        // The owner is matched by id alone and need not appear in the friends map.
        return ownerId.equals(playerId) || friends.containsKey(playerId);
    }

    /**
     * Finds the first sub-room that has no incoming doorway connections.
     *
     * @return The index of an unconnected sub-room, or -1 if all rooms are connected
     */
    public int findDisconnectedSubRoom() {
        // For each sub-room in list order, scans every connection. A room counts as connected if
        // any door anywhere targets its index. The main room is not in the list, so it is never
        // returned.
        for (SubRoomData subRoom : subRooms) {
            int roomIndex = subRoom.getRoomIndex();
            boolean hasConnection = doorwayConnections.values().stream()
                .anyMatch(conn -> conn.targetRoomIndex() == roomIndex);
            if (!hasConnection) {
                return roomIndex;
            }
        }
        // Also -1 when there are no sub-rooms at all.
        return -1;
    }

    // NBT Serialization

    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        // Each UUID is split into its two halves, and fromNbt rebuilds it from the same key names.
        nbt.putLong("RealmIdMost", realmId.getMostSignificantBits());
        nbt.putLong("RealmIdLeast", realmId.getLeastSignificantBits());
        nbt.putLong("OwnerIdMost", ownerId.getMostSignificantBits());
        nbt.putLong("OwnerIdLeast", ownerId.getLeastSignificantBits());
        // Enums are saved by name. A tier name that no longer matches a constant makes fromNbt
        // throw at valueOf, while an unknown theme name is dropped and left at DEFAULT.
        nbt.putString("Tier", tier.name());
        nbt.putInt("PosX", roomPosition.getX());
        nbt.putInt("PosY", roomPosition.getY());
        nbt.putInt("PosZ", roomPosition.getZ());
        nbt.putBoolean("Generated", generated);

        // Room appearance settings
        nbt.putString("Theme", theme.name());
        nbt.putString("WallDesign", wallDesignId);
        nbt.putString("FloorDesign", floorDesignId);
        nbt.putString("CeilingDesign", ceilingDesignId);
        nbt.putString("Shape", shapeId);
        nbt.putBoolean("LightsEnabled", lightsEnabled);
        nbt.putBoolean("EditModeEnabled", editModeEnabled);

        // Saved spawn/return marker
        if (spawnMarkerPos != null) {
            // The flag is written only together with the coordinates. fromNbt reads the
            // coordinates only when the flag is true, so a null marker is loaded back as null.
            nbt.putBoolean("HasSpawnMarker", true);
            nbt.putInt("SpawnMarkerX", spawnMarkerPos.getX());
            nbt.putInt("SpawnMarkerY", spawnMarkerPos.getY());
            nbt.putInt("SpawnMarkerZ", spawnMarkerPos.getZ());
        }

        // Saved capture marker
        if (captureMarkerPos != null) {
            nbt.putBoolean("HasCaptureMarker", true);
            nbt.putInt("CaptureMarkerX", captureMarkerPos.getX());
            nbt.putInt("CaptureMarkerY", captureMarkerPos.getY());
            nbt.putInt("CaptureMarkerZ", captureMarkerPos.getZ());
        }

        // Sub-rooms
        if (!subRooms.isEmpty()) {
            // Each sub-room writes itself, and the list order is kept. The list is omitted when
            // empty, and fromNbt treats a missing list as empty.
            ListTag roomList = new ListTag();
            for (SubRoomData sr : subRooms) {
                roomList.add(sr.toNbt());
            }
            nbt.put("SubRooms", roomList);
        }

        // Doorway connections
        if (!doorwayConnections.isEmpty()) {
            ListTag doorList = new ListTag();
            for (var entry : doorwayConnections.entrySet()) {
                CompoundTag doorNbt = new CompoundTag();
                // The packed long is stored unchanged, so fromNbt can reuse it as the map key
                // without unpacking.
                doorNbt.putLong("DoorPos", entry.getKey());
                doorNbt.putInt("TargetRoom", entry.getValue().targetRoomIndex());
                doorNbt.putInt("TargetX", entry.getValue().targetOrigin().getX());
                doorNbt.putInt("TargetY", entry.getValue().targetOrigin().getY());
                doorNbt.putInt("TargetZ", entry.getValue().targetOrigin().getZ());
                doorList.add(doorNbt);
            }
            nbt.put("Doorways", doorList);
        }

        // Friends
        if (!friends.isEmpty()) {
            ListTag friendList = new ListTag();
            for (FriendEntry friend : friends.values()) {
                CompoundTag friendNbt = new CompoundTag();
                friendNbt.putLong("FriendIdMost", friend.friendId().getMostSignificantBits());
                friendNbt.putLong("FriendIdLeast", friend.friendId().getLeastSignificantBits());
                friendNbt.putString("FriendName", friend.friendName());
                // Saved by enum name and read back through FriendPermission.fromName.
                friendNbt.putString("Permission", friend.permission().name());
                friendList.add(friendNbt);
            }
            nbt.put("Friends", friendList);
        }

        return nbt;
    }

    public static PocketRealmData fromNbt(CompoundTag nbt) {
        // A missing half defaults to 0L.
        UUID realmId = new UUID(
                nbt.getLong("RealmIdMost").orElse(0L),
                nbt.getLong("RealmIdLeast").orElse(0L)
        );
        UUID ownerId = new UUID(
                nbt.getLong("OwnerIdMost").orElse(0L),
                nbt.getLong("OwnerIdLeast").orElse(0L)
        );
        // Only a missing Tier key falls back to COAL. A present name that is not a KeyTier
        // constant makes valueOf throw and aborts the whole load.
        RealmKeyItem.KeyTier tier = RealmKeyItem.KeyTier.valueOf(nbt.getString("Tier").orElse("COAL"));
        // A missing room position defaults to (0, 64, 0).
        BlockPos pos = new BlockPos(
                nbt.getInt("PosX").orElse(0),
                nbt.getInt("PosY").orElse(64),
                nbt.getInt("PosZ").orElse(0)
        );

        // The constructor sets generated to false, and the saved flag then overrides it.
        PocketRealmData data = new PocketRealmData(realmId, ownerId, tier, pos);
        data.setGenerated(nbt.getBoolean("Generated").orElse(false));

        // Room appearance settings
        String themeStr = nbt.getString("Theme").orElse("DEFAULT");
        // An unrecognised theme name is ignored, which leaves the DEFAULT from the field
        // initializer.
        try {
            data.setTheme(RealmTheme.valueOf(themeStr));
        } catch (Exception ignored) {
        }

        // Ids are taken as stored, with no check that their registries know them.
        data.setWallDesignId(nbt.getString("WallDesign").orElse(WallDesigns.defaultDesign().id()));
        data.setFloorDesignId(nbt.getString("FloorDesign").orElse(FloorDesigns.defaultDesign().id()));
        data.setCeilingDesignId(nbt.getString("CeilingDesign").orElse(CeilingDesigns.defaultDesign().id()));
        data.setShapeId(nbt.getString("Shape").orElse(RoomShapes.defaultShape().id()));
        data.setLightsEnabled(nbt.getBoolean("LightsEnabled").orElse(true));
        data.setEditModeEnabled(nbt.getBoolean("EditModeEnabled").orElse(false));

        // Saved spawn/return marker
        if (nbt.getBoolean("HasSpawnMarker").orElse(false)) {
            // Read only when the flag was written. A missing coordinate defaults to 0.
            data.setSpawnMarkerPos(new BlockPos(
                    nbt.getInt("SpawnMarkerX").orElse(0),
                    nbt.getInt("SpawnMarkerY").orElse(0),
                    nbt.getInt("SpawnMarkerZ").orElse(0)
            ));
        }

        // Saved capture marker
        if (nbt.getBoolean("HasCaptureMarker").orElse(false)) {
            data.setCaptureMarkerPos(new BlockPos(
                    nbt.getInt("CaptureMarkerX").orElse(0),
                    nbt.getInt("CaptureMarkerY").orElse(0),
                    nbt.getInt("CaptureMarkerZ").orElse(0)
            ));
        }

        // Sub-rooms
        ListTag roomList = nbt.getList("SubRooms").orElse(new ListTag());
        for (int i = 0; i < roomList.size(); i++) {
            // List entries that are not compounds are skipped. Entries go straight into the list,
            // not through getOrCreateSubRoom, so duplicate indices in the data are kept.
            roomList.getCompound(i).ifPresent(roomNbt -> {
                data.subRooms.add(SubRoomData.fromNbt(roomNbt));
            });
        }

        // Doorway connections
        ListTag doorList = nbt.getList("Doorways").orElse(new ListTag());
        for (int i = 0; i < doorList.size(); i++) {
            doorList.getCompound(i).ifPresent(doorNbt -> {
                // A missing DoorPos keys to 0L, and a later entry with the same key overwrites an
                // earlier one in the map.
                long doorPosLong = doorNbt.getLong("DoorPos").orElse(0L);
                int targetRoom = doorNbt.getInt("TargetRoom").orElse(0);
                BlockPos targetOrigin = new BlockPos(
                        doorNbt.getInt("TargetX").orElse(0),
                        doorNbt.getInt("TargetY").orElse(0),
                        doorNbt.getInt("TargetZ").orElse(0)
                );
                data.doorwayConnections.put(doorPosLong, new DoorwayConnection(targetRoom, targetOrigin));
            });
        }

        // Friends
        ListTag friendList = nbt.getList("Friends").orElse(new ListTag());
        for (int i = 0; i < friendList.size(); i++) {
            // Goes through addFriend, so a repeated friend id keeps only the last entry. A missing
            // permission is passed to fromName as VISITOR, and a missing name loads as an empty
            // string.
            friendList.getCompound(i).ifPresent(friendNbt -> data.addFriend(
                    new UUID(friendNbt.getLong("FriendIdMost").orElse(0L), friendNbt.getLong("FriendIdLeast").orElse(0L)),
                    friendNbt.getString("FriendName").orElse(""),
                    FriendPermission.fromName(friendNbt.getString("Permission").orElse("VISITOR"))));
        }

        return data;
    }
}
