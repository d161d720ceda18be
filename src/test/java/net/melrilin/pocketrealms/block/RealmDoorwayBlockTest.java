/*
 * Covers the doorway block from placement to removal. Placing a door creates and builds a sub-room
 * with a paired door that links back, and using either door moves the player between the rooms.
 * Breaking a door drops its link but keeps the room, which a later door can reuse. The tests also
 * check the room cap for each key tier, the refusal outside the pocket dimension, and the wall and
 * facing of the paired door for each yaw. Each test starts from a fresh server with alice joined,
 * and the helpers drive the same item-use paths a player would.
 */
package net.melrilin.pocketrealms.block;

import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static net.melrilin.pocketrealms.TestGame.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

class RealmDoorwayBlockTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;

    @BeforeEach
    void start() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
    }

    /** The player enters their new realm with the key. */
    private PocketRealmData enter(ServerPlayer player, Item key) {
        hold(player, key);
        use(player);
        return PocketRealmManager.get(pocket).getAllRealms().stream()
                .filter(r -> r.getOwnerId().equals(player.getUUID())).findFirst().orElseThrow();
    }

    /** The player, looking along yaw, places a doorway on the floor block below pos. */
    private void placeDoor(ServerPlayer player, BlockPos pos, float yaw) {
        // Stands the player two blocks south of pos, looking along yaw; the cases below show the
        // door takes the facing opposite the look, so yaw 180 gives a south-facing door.
        player.snapTo(pocket, pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5, yaw, 0);
        hold(player, ModItems.REALM_DOORWAY_ITEM.get());
        useOn(player, pos.below(), Direction.UP);
    }

    /**
     * The door's expected default state with only FACING changed, for comparison with the world's
     * block states.
     */
    private BlockState door(Direction facing) {
        return ModBlocks.REALM_DOORWAY.get().defaultBlockState().setValue(RealmDoorwayBlock.FACING, facing);
    }

    @Test
    void aDoorwayMakesARoomOnceAndLinksBothWays() {
        PocketRealmData realm = enter(alice, ModItems.IRON_KEY.get());
        // In this iron room the walls lie at x 50 and 59 and at z 0 and 9, so the paired door sits
        // mid north wall, at x 55 and one block above the floor.
        BlockPos doorPos = new BlockPos(5, 65, 3), paired = new BlockPos(55, 65, 0);
        placeDoor(alice, doorPos, 180);

        assertEquals(door(Direction.SOUTH), pocket.getBlockState(doorPos), "faces the player, who looks north");
        assertEquals("Doorway created! Right-click to enter Room 2", lastMessage(alice));
        assertTrue(realm.getSubRoom(1).isGenerated());
        // Sub-room 1 is created 50 blocks east of the main room's origin, at 0, 64, 0.
        assertEquals(new BlockPos(50, 64, 0), realm.getSubRoom(1).getOrigin());
        // A stone brick at z 0, on the north wall line of the new room, shows that the room was
        // built and not merely recorded.
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(new BlockPos(52, 67, 0)));
        // The paired door links back to room index 0, whose origin is 0, 64, 0.
        assertEquals(new PocketRealmData.DoorwayConnection(0, new BlockPos(0, 64, 0)), realm.getDoorwayConnection(paired));

        assertEquals(InteractionResult.SUCCESS, useOn(alice, doorPos, Direction.SOUTH));
        assertEquals(new Vec3(55.5, 65, 5.5), alice.position());
        assertEquals("Entered Room 2", lastMessage(alice));
        useOn(alice, paired, Direction.SOUTH);
        assertEquals(new Vec3(5.5, 65, 5.5), alice.position());
        assertEquals("Entered Main Room", lastMessage(alice));

        assertTrue(alice.gameMode.destroyBlock(doorPos));
        assertEquals("Doorway removed. The connected room and its contents are preserved.", lastMessage(alice));
        assertNull(realm.getDoorwayConnection(doorPos));

        // A bare door block set by hand has no connection, so using it leaves alice where she was.
        pocket.setBlockAndUpdate(doorPos, door(Direction.SOUTH));
        useOn(alice, doorPos, Direction.SOUTH);
        assertEquals("This doorway is not connected!", lastMessage(alice));
        assertEquals(new Vec3(5.5, 65, 5.5), alice.position());
    }

    @Test
    void theRoomCountIsCappedByTierAndADisconnectedRoomIsReusedAsBuilt() {
        ServerPlayer bob = join(server, "bob");
        enter(bob, ModItems.COAL_KEY.get());
        BlockPos bobsDoor = new BlockPos(2, 65, 2);
        placeDoor(bob, bobsDoor, 180);
        // Coal realms allow a single room, the main one, so the doorway is refused, removed from
        // the world and dropped as an item.
        assertEquals("Room limit reached! Coal realms support 1 rooms.", lastMessage(bob));
        assertTrue(pocket.getBlockState(bobsDoor).isAir());
        assertTrue(pocket.getDrops().stream().anyMatch(d -> d.pos().equals(bobsDoor)));

        bob.snapTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        hold(bob, ModItems.REALM_DOORWAY_ITEM.get());
        useOn(bob, new BlockPos(3, 63, 3), Direction.UP);
        assertEquals("Doorways can only be placed in pocket realms!", lastMessage(bob));
        assertTrue(server.overworld().getBlockState(new BlockPos(3, 64, 3)).isAir());

        // Gold (size 15) allows three rooms; the second door stands in room 1 and leads to room 2.
        PocketRealmData realm = enter(alice, ModItems.GOLD_KEY.get());
        // Room 1 lies 50 blocks east of the realm origin and room 2 lies 50 blocks south of it.
        BlockPos origin = realm.getRoomPosition(), room1 = origin.offset(50, 0, 0), room2 = origin.offset(0, 0, 50);
        placeDoor(alice, origin.offset(7, 1, 4), 180);
        BlockPos inRoom1 = room1.offset(7, 1, 4);
        placeDoor(alice, inRoom1, 180);
        assertEquals("Doorway created! Right-click to enter Room 3", lastMessage(alice));
        // For gold the paired door sits at x offset 7, the middle of the 15-wide room, and leads
        // back to room index 1.
        assertEquals(new PocketRealmData.DoorwayConnection(1, room1), realm.getDoorwayConnection(room2.offset(7, 1, 0)));
        placeDoor(alice, origin.offset(4, 1, 7), 90);
        assertEquals("Room limit reached! Gold realms support 3 rooms.", lastMessage(alice));

        // Removing the only door into room 2 frees it: the next doorway takes it, built as it was.
        BlockPos kept = room2.offset(3, 1, 3);
        pocket.setBlockAndUpdate(kept, Blocks.GOLD_BLOCK.defaultBlockState());
        // Breaking the only door into room 2 frees it, so the next door reuses it: there are still
        // two sub-rooms and the gold block placed in it remains.
        alice.gameMode.destroyBlock(inRoom1);
        placeDoor(alice, origin.offset(4, 1, 7), 90);
        assertEquals("Doorway created! Right-click to enter Room 3", lastMessage(alice));
        assertEquals(2, realm.getSubRooms().size());
        assertEquals(Blocks.GOLD_BLOCK.defaultBlockState(), pocket.getBlockState(kept));
    }

    @Test
    void thePairedDoorStandsMidWallOppositeTheDoorsFacingAndFacesThatWay() {
        PocketRealmData realm = enter(alice, ModItems.IRON_KEY.get());
        BlockPos doorPos = new BlockPos(5, 65, 3);
        // Each row lists the yaw, the door's facing, the paired door's facing and the paired
        // door's position, as read by the loop.
        Object[][] cases = {
                {180f, Direction.SOUTH, Direction.NORTH, new BlockPos(55, 65, 0)},
                {0f, Direction.NORTH, Direction.SOUTH, new BlockPos(55, 65, 9)},
                {90f, Direction.EAST, Direction.WEST, new BlockPos(50, 65, 5)},
                {270f, Direction.WEST, Direction.EAST, new BlockPos(59, 65, 5)}};
        for (Object[] c : cases) {
            placeDoor(alice, doorPos, (float) c[0]);
            assertEquals(door((Direction) c[1]), pocket.getBlockState(doorPos));
            assertEquals(door((Direction) c[2]), pocket.getBlockState((BlockPos) c[3]), "paired door for yaw " + c[0]);
            // Every paired door leads back to the main room, index 0, whatever the yaw.
            assertEquals(0, realm.getDoorwayConnection((BlockPos) c[3]).targetRoomIndex());
            // The door is broken after each case so that the next case can place its door at the
            // same spot again.
            alice.gameMode.destroyBlock(doorPos);
        }
    }
}
