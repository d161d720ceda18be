/*
 * Checks that the realm manager's saved state outlives a server restart, and that older save files
 * with missing optional blocks load with defaults. The first test builds every piece of realm
 * state only through player actions and commands, restarts, and reads each field back from a new
 * manager instance. It then replays the actions that depend on that state. The second test writes
 * a JSON file to the manager's own storage path before the manager is first fetched, so that file
 * is what the manager loads.
 */
package net.melrilin.pocketrealms.dimension;

import static net.melrilin.pocketrealms.TestGame.click;
import static net.melrilin.pocketrealms.TestGame.command;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static net.melrilin.pocketrealms.TestGame.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketRealmManager.ReturnPosition;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.ModItems;
import net.melrilin.pocketrealms.item.RealmKeyItem.KeyTier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

class PocketRealmManagerTest {

    @Test
    void aRealmFilledThroughItsJobsComesBackAfterARestart() {
        MinecraftServer server = TestGame.newServer();
        ServerLevel pocket = pocket(server);
        ServerPlayer alice = join(server, "alice"), bob = join(server, "bob"), carol = join(server, "carol");
        // Set before any realm exists; the realm created below is expected to still carry this
        // theme after the restart.
        PocketRealmsConfig.get().defaultTheme = RealmTheme.NATURE;

        // Alice enters a coal realm from the overworld at (10.5, 70, -4.5) and upgrades it to iron, which moves it to negative coordinates.
        alice.snapTo(server.overworld(), 10.5, 70, -4.5, 90, 0);
        // The bound stack is kept so alice can hold the very same key again once the server has
        // restarted.
        ItemStack key = hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        hold(alice, ModItems.IRON_UPGRADE.get());
        use(alice);
        // She is put inside her own room so the customizer, markers and doorway all apply to her
        // realm.
        alice.snapTo(pocket, 3.5, 65, 3.5, 180, 0);
        // In the customizer: the Cobblestone wall tile, then Lights off and Edit Mode on.
        hold(alice, ModItems.REALM_THEME_SELECTOR.get());
        use(alice);
        click(212, 150);
        use(alice);
        click(570, 18);
        click(570, 42);
        hold(alice, ModItems.SPAWN_MARKER_ITEM.get());
        // Used on the top face of (0,64,0), so the marker is stored one block up, at (0,65,0), as
        // read back later.
        useOn(alice, new BlockPos(0, 64, 0), Direction.UP);
        hold(alice, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        useOn(alice, new BlockPos(5, 64, 5), Direction.UP);
        hold(alice, ModItems.REALM_DOORWAY_ITEM.get());
        // The doorway lands at (-1,65,-1), which is the position its connection is looked up by
        // after the restart.
        useOn(alice, new BlockPos(-1, 64, -1), Direction.UP);
        // "Room 2" is sub-room index 1, because index 0 is the main room.
        assertEquals("Doorway created! Right-click to enter Room 2", lastMessage(alice));
        command(alice, "/realm friend add bob trusted");

        // Bob visits from inside his own realm, keeping the way home; carol's return point is in another mod's dimension.
        hold(bob, ModItems.COAL_KEY.get());
        use(bob);
        command(bob, "/realm visit alice");
        // Set directly so the saved data holds a dimension outside the minecraft namespace, a far
        // coordinate and a non-zero yaw and pitch.
        PocketRealmManager.get(pocket).setReturnPosition(carol.getUUID(),
                ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("othermod", "deep")), new BlockPos(-7, 12, 300), 45, -10);
        // Kept so assertNotSame can prove the restart built a new manager, meaning every later
        // check reads reloaded data.
        PocketRealmManager before = PocketRealmManager.get(pocket);
        PocketRealmData old = before.getAllRealms().stream().filter(r -> r.getOwnerId().equals(alice.getUUID())).findFirst().orElseThrow();
        UUID id = old.getRealmId();
        // A door far out, whose packed long needs all 64 bits.
        old.addDoorwayConnection(new BlockPos(-30000000, -64, 29999999), 1, new BlockPos(48, 64, -2));

        server.restart();

        PocketRealmManager after = PocketRealmManager.get(pocket);
        assertNotSame(before, after);
        PocketRealmData realm = after.getRealm(id);
        assertEquals(alice.getUUID(), realm.getOwnerId());
        assertEquals(KeyTier.IRON, realm.getTier());
        assertEquals(new BlockPos(-2, 64, -2), realm.getRoomPosition());
        assertTrue(realm.isGenerated());
        assertEquals(RealmTheme.NATURE, realm.getTheme());
        // Only the wall came from the customizer click; floor, ceiling and shape keep their
        // default ids.
        assertEquals(List.of("cobblestone", "smooth_stone", "smooth_stone", "square"),
                List.of(realm.getWallDesignId(), realm.getFloorDesignId(), realm.getCeilingDesignId(), realm.getShapeId()));
        assertFalse(realm.isLightsEnabled());
        assertTrue(realm.isEditModeEnabled());
        assertEquals(new BlockPos(0, 65, 0), realm.getSpawnMarkerPos());
        assertEquals(new BlockPos(5, 65, 5), realm.getCaptureMarkerPos());
        SubRoomData sub = realm.getSubRoom(1);
        assertEquals(new BlockPos(48, 64, -2), sub.getOrigin());
        assertTrue(sub.isGenerated());
        // Connections run both ways: the main-room door leads to sub-room 1, and the sub-room door
        // at (53,65,-2) leads back to index 0 at the main room's origin.
        assertEquals(new PocketRealmData.DoorwayConnection(1, new BlockPos(48, 64, -2)), realm.getDoorwayConnection(new BlockPos(-1, 65, -1)));
        assertEquals(new PocketRealmData.DoorwayConnection(0, new BlockPos(-2, 64, -2)), realm.getDoorwayConnection(new BlockPos(53, 65, -2)));
        assertEquals(new PocketRealmData.DoorwayConnection(1, new BlockPos(48, 64, -2)), realm.getDoorwayConnection(new BlockPos(-30000000, -64, 29999999)));
        assertEquals(3, realm.getDoorwayConnections().size());
        assertEquals(List.of(new FriendEntry(bob.getUUID(), "bob", FriendPermission.TRUSTED)), List.copyOf(realm.getFriends()));
        // Positions are saved as block coordinates, so (10.5, 70, -4.5) is floored to (10, 70,
        // -5), and yaw and pitch are kept.
        assertEquals(new ReturnPosition("minecraft:overworld", 10, 70, -5, 90, 0), after.getReturnPosition(alice.getUUID()));
        assertEquals(new ReturnPosition("minecraft:overworld", 0, 64, 0, 0, 0), after.getReturnPosition(bob.getUUID()));
        assertEquals(new ReturnPosition("othermod:deep", -7, 12, 300, 45, -10), after.getReturnPosition(carol.getUUID()));

        // The jobs run on the data read back: each return point, the marker, the doorway, the visit and the next cell.
        use(bob);
        assertEquals(new Vec3(0.5, 64.5, 0.5), bob.position());
        assertEquals(server.overworld(), bob.level());
        alice.hold(key);
        use(alice);
        // (10, 70, -5) from the saved point, plus 0.5 on each axis.
        assertEquals(new Vec3(10.5, 70.5, -4.5), alice.position());
        use(alice);
        // Re-entry uses the spawn marker at (0,65,0), placing her at (0.5, 66.5, 0.5).
        assertEquals(new Vec3(0.5, 66.5, 0.5), alice.position());
        useOn(alice, new BlockPos(-1, 65, -1), Direction.SOUTH);
        // The sub-room arrival point (53.5, 65, 3.5) is 5.5 blocks in from its origin (48,64,-2)
        // on both x and z.
        assertEquals("Entered Room 2", lastMessage(alice));
        assertEquals(new Vec3(53.5, 65, 3.5), alice.position());
        command(bob, "/realm visit alice");
        assertEquals("Visiting alice's realm (Trusted)", lastMessage(bob));
        hold(carol, ModItems.COAL_KEY.get());
        use(carol);
        // Cells lie 1024 blocks apart on x: alice's was first and bob's second, so carol getting
        // (2048,64,0) shows the next-cell counter was saved.
        assertTrue(after.getAllRealms().stream().anyMatch(r -> r.getRoomPosition().equals(new BlockPos(2048, 64, 0))));
    }

    @Test
    void olderDataWithoutTheOptionalBlocksLoadsWithTheCodecDefaults() throws IOException {
        MinecraftServer server = TestGame.newServer();
        ServerLevel pocket = pocket(server);
        ServerPlayer alice = join(server, "alice");
        UUID plain = UUID.randomUUID(), partial = UUID.randomUUID(), friend = UUID.randomUUID();
        // This is the path the manager reads. Writing it before the first get below means the
        // manager loads this content rather than starting empty.
        Path file = pocket.getDataStorage().fileOf(PocketRealmManager.TYPE);
        Files.createDirectories(file.getParent());
        // Realm a has only the required keys. Realm b has partial optional blocks, a theme name
        // the enum lacks, and a friend without a permission.
        Files.writeString(file, """
                {"realms": {
                  "a": {"realmId": "%s", "ownerId": "%s", "tier": "GOLD", "posX": 1024, "posY": 64, "posZ": 0, "generated": true},
                  "b": {"realmId": "%s", "ownerId": "%s", "tier": "COAL", "posX": 2048, "posY": 64, "posZ": 0, "generated": false,
                        "theme": "RETIRED", "designs": {"wall": "cobblestone"}, "flags": {"editModeEnabled": true, "hasSpawnMarker": true, "spawnX": 2050},
                        "friends": [{"friendId": "%s", "friendName": "bob"}]}},
                 "returnPositions": {}, "nextRealmIndex": 4}
                """.formatted(plain, alice.getUUID(), partial, alice.getUUID(), friend));

        PocketRealmManager manager = PocketRealmManager.get(pocket);
        PocketRealmData a = manager.getRealm(plain), b = manager.getRealm(partial);
        assertEquals(KeyTier.GOLD, a.getTier());
        assertEquals(RealmTheme.DEFAULT, a.getTheme());
        // With no designs block at all, the four ids match the DesignSet defaults.
        assertEquals(PocketRealmManager.DesignSet.defaults(),
                new PocketRealmManager.DesignSet(a.getWallDesignId(), a.getFloorDesignId(), a.getCeilingDesignId(), a.getShapeId()));
        assertTrue(a.isLightsEnabled());
        assertFalse(a.isEditModeEnabled());
        assertNull(a.getSpawnMarkerPos());
        assertNull(a.getCaptureMarkerPos());
        assertTrue(a.getSubRooms().isEmpty() && a.getDoorwayConnections().isEmpty() && a.getFriends().isEmpty());
        // A partial block keeps what it has and defaults the rest; an unknown theme stays DEFAULT.
        assertEquals(RealmTheme.DEFAULT, b.getTheme());
        assertEquals(List.of("cobblestone", "smooth_stone"), List.of(b.getWallDesignId(), b.getFloorDesignId()));
        assertTrue(b.isLightsEnabled() && b.isEditModeEnabled());
        // Only spawnX was given, so the missing y and z become 0.
        assertEquals(new BlockPos(2050, 0, 0), b.getSpawnMarkerPos());
        // A friend saved without a permission loads as VISITOR.
        assertEquals(FriendPermission.VISITOR, b.getFriendPermission(friend));

        // The next realm takes the saved index's cell.
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        // The saved index 4 puts the realm at 4 × 1024 = 4096, and a coal realm is entered 2.5
        // blocks in and 1.5 up: (4098.5, 65.5, 2.5).
        assertEquals(new Vec3(4098.5, 65.5, 2.5), alice.position());
    }
}
