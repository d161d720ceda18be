/*
 * Checks that PocketRealmData survives a toNbt and fromNbt round trip, and which values fromNbt
 * fills in when keys are missing or malformed. designs gathers the seven theme and design settings
 * so they compare as one list. The test builds a fully populated record, then reads back an empty
 * tag and a sparse hand-built tag.
 */
package net.melrilin.pocketrealms.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.dimension.PocketRealmData.DoorwayConnection;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.RealmKeyItem.KeyTier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

class PocketRealmDataTest {

    private static List<Object> designs(PocketRealmData d) {
        return List.of(d.getTheme(), d.getWallDesignId(), d.getFloorDesignId(), d.getCeilingDesignId(), d.getShapeId(),
                d.isLightsEnabled(), d.isEditModeEnabled());
    }

    @Test
    void theNbtFormRoundTripsWithTheFallbacksItsCodeNames() {
        PocketRealmData data = new PocketRealmData(UUID.randomUUID(), UUID.randomUUID(), KeyTier.GOLD, new BlockPos(-1026, 64, 2046));
        data.setGenerated(true);
        data.setTheme(RealmTheme.OCEAN);
        data.setWallDesignId("cobblestone");
        data.setFloorDesignId("bricks");
        data.setCeilingDesignId("end_stone");
        data.setShapeId("l_ne");
        data.setLightsEnabled(false);
        data.setEditModeEnabled(true);
        data.setSpawnMarkerPos(new BlockPos(-1020, 65, 2050));
        data.setCaptureMarkerPos(new BlockPos(-1019, 65, 2051));
        // Sub-room 1 is marked generated and sub-room 2 only created; the origin for index 1 lies
        // 50 blocks along x from the room position (-1026 to -976).
        data.getOrCreateSubRoom(1, data.getSubRoomOrigin(1)).setGenerated(true);
        data.getOrCreateSubRoom(2, data.getSubRoomOrigin(2));
        data.addDoorwayConnection(new BlockPos(-1025, 65, 2047), 1, data.getSubRoomOrigin(1));
        // Two doorways: one leads to sub-room 1, the other, at y -60, back to the main room as
        // index 0.
        data.addDoorwayConnection(new BlockPos(-969, -60, 2046), 0, data.getRoomPosition());
        FriendEntry bob = new FriendEntry(UUID.randomUUID(), "bob", FriendPermission.TRUSTED);
        data.addFriend(bob.friendId(), bob.friendName(), bob.permission());

        PocketRealmData back = PocketRealmData.fromNbt(data.toNbt());
        assertEquals(List.of(data.getRealmId(), data.getOwnerId(), KeyTier.GOLD, new BlockPos(-1026, 64, 2046), true),
                List.of(back.getRealmId(), back.getOwnerId(), back.getTier(), back.getRoomPosition(), back.isGenerated()));
        assertEquals(designs(data), designs(back));
        assertEquals(new BlockPos(-1020, 65, 2050), back.getSpawnMarkerPos());
        assertEquals(new BlockPos(-1019, 65, 2051), back.getCaptureMarkerPos());
        // Sub-rooms come back in index order with their generated flags: 1 generated, 2 not.
        assertEquals(List.of(1, true, 2, false), back.getSubRooms().stream()
                .flatMap(s -> Stream.<Object>of(s.getRoomIndex(), s.isGenerated())).toList());
        assertEquals(new BlockPos(-976, 64, 2046), back.getSubRoom(1).getOrigin());
        assertEquals(new DoorwayConnection(1, new BlockPos(-976, 64, 2046)), back.getDoorwayConnection(new BlockPos(-1025, 65, 2047)));
        assertEquals(new DoorwayConnection(0, new BlockPos(-1026, 64, 2046)), back.getDoorwayConnection(new BlockPos(-969, -60, 2046)));
        assertEquals(List.of(bob), List.copyOf(back.getFriends()));

        // Missing keys: the fallbacks each fromNbt names.
        PocketRealmData empty = PocketRealmData.fromNbt(new CompoundTag());
        assertEquals(List.of(new UUID(0, 0), new UUID(0, 0), KeyTier.COAL, new BlockPos(0, 64, 0), false),
                List.of(empty.getRealmId(), empty.getOwnerId(), empty.getTier(), empty.getRoomPosition(), empty.isGenerated()));
        // Missing design keys give the same values the constructor sets for a new coal realm,
        // compared through designs.
        assertEquals(designs(new PocketRealmData(null, null, KeyTier.COAL, null)), designs(empty));
        assertNull(empty.getSpawnMarkerPos());
        assertNull(empty.getCaptureMarkerPos());
        assertTrue(empty.getSubRooms().isEmpty() && empty.getDoorwayConnections().isEmpty());

        CompoundTag sparse = new CompoundTag();
        // An unknown theme name, a spawn-marker flag with no coordinates, a sub-room list holding
        // an empty compound and a non-compound entry, and one empty doorway entry.
        sparse.putString("Theme", "RETIRED");
        sparse.putBoolean("HasSpawnMarker", true);
        ListTag rooms = new ListTag();
        rooms.add(new CompoundTag());
        rooms.add(new ListTag());
        sparse.put("SubRooms", rooms);
        ListTag doors = new ListTag();
        doors.add(new CompoundTag());
        sparse.put("Doorways", doors);
        PocketRealmData partial = PocketRealmData.fromNbt(sparse);
        assertEquals(RealmTheme.DEFAULT, partial.getTheme());
        // The flag alone produces a spawn marker at (0,0,0).
        assertEquals(new BlockPos(0, 0, 0), partial.getSpawnMarkerPos());
        // The nested ListTag is skipped, so only the empty compound becomes a sub-room: index 0,
        // origin (0,64,0), not generated.
        assertEquals(1, partial.getSubRooms().size());
        SubRoomData room = partial.getSubRooms().get(0);
        assertEquals(List.of(0, new BlockPos(0, 64, 0)), List.of(room.getRoomIndex(), room.getOrigin()));
        assertFalse(room.isGenerated());
        // The empty doorway entry is stored under key 0L and links to index 0 at (0,0,0), unlike
        // the sub-room, whose default origin sits at y 64.
        assertEquals(new DoorwayConnection(0, new BlockPos(0, 0, 0)), partial.getDoorwayConnections().get(0L));
    }
}
