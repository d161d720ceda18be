/*
 * Exercises the spawn and capture marker blocks in a pocket realm. The tests cover who may place
 * each marker, how the realm records one position per marker kind, what breaking a recorded or a
 * stray marker does, and how placement outside the pocket dimension is undone. Each test starts
 * from a fresh server in which alice has entered her coal realm and made bob a trusted friend. The
 * checks then compare realm fields, block states, recorded drops and chat messages.
 */
package net.melrilin.pocketrealms.block;

import static net.melrilin.pocketrealms.TestGame.command;
import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.messages;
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
import net.melrilin.pocketrealms.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

class MarkerBlocksTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice, bob;
    /**
     * Read after alice's key use, which is the only key use in setup, so the first realm of the
     * pocket dimension is hers.
     */
    private PocketRealmData realm;
    /**
     * Kept so that alice can hold this same key stack again later, after she has switched to
     * marker items.
     */
    private ItemStack key;

    /** Alice is in her coal realm (origin 0 64 0, floor at y 64) and has made bob a trusted friend. */
    @BeforeEach
    void aliceInHerRealmWithBobTrusted() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        bob = join(server, "bob");
        key = hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        realm = firstRealm(server);
        command(alice, "/realm friend add bob trusted");
        // Puts bob inside alice's room, one block above the floor at y 64, so that his placements
        // happen in her realm.
        bob.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
    }

    /**
     * True only if the level recorded a drop at exactly this position whose item is the block's
     * item form.
     */
    private boolean dropped(Level level, BlockPos pos, Block block) {
        return level.getDrops().stream().anyMatch(d -> d.pos().equals(pos) && d.stack().getItem() == block.asItem());
    }

    @Test
    void aSpawnMarkerPlacedInARealmBecomesItsSpawnForKeyEntryAndVisits() {
        BlockPos first = new BlockPos(1, 65, 1), second = new BlockPos(3, 65, 3);
        hold(alice, ModItems.SPAWN_MARKER_ITEM.get());
        // Using the item on the top face of the floor block places the marker on top of it, at
        // first = 1, 65, 1.
        useOn(alice, first.below(), Direction.UP);
        assertEquals(first, realm.getSpawnMarkerPos());
        assertEquals("Spawn point set!", lastMessage(alice));

        // Any player who may build there sets it; the previous marker is broken and drops.
        hold(bob, ModItems.SPAWN_MARKER_ITEM.get());
        useOn(bob, second.below(), Direction.UP);
        assertEquals(second, realm.getSpawnMarkerPos());
        // Checked anywhere in bob's messages rather than as the last one he received.
        assertTrue(messages(bob).contains("Previous spawn marker removed."));
        assertTrue(pocket.getBlockState(first).isAir());
        assertTrue(dropped(pocket, first, ModBlocks.SPAWN_MARKER.get()));

        alice.hold(key);
        use(alice);
        // After two uses of the key alice stands at 3.5, 66.5, 3.5: the marker block at 3, 65, 3,
        // centred on x and z and raised by 1.5 on y.
        use(alice);
        assertEquals(new Vec3(3.5, 66.5, 3.5), alice.position());
        // Bob is moved to the overworld first, so the visit command has to move him into the realm
        // at the marker.
        bob.snapTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        command(bob, "/realm visit alice");
        assertEquals(new Vec3(3.5, 66.5, 3.5), bob.position());

        // Breaking the recorded marker clears the spawn.
        alice.gameMode.destroyBlock(second);
        assertNull(realm.getSpawnMarkerPos());

        // Outside the pocket dimension it is broken again and drops, with a message.
        alice.snapTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        hold(alice, ModItems.SPAWN_MARKER_ITEM.get());
        // Using the item on the top of 5, 63, 5 targets 5, 64, 5, the position checked below.
        useOn(alice, new BlockPos(5, 63, 5), Direction.UP);
        assertTrue(server.overworld().getBlockState(new BlockPos(5, 64, 5)).isAir());
        assertTrue(dropped(server.overworld(), new BlockPos(5, 64, 5), ModBlocks.SPAWN_MARKER.get()));
        assertEquals("Spawn markers can only be placed in pocket realms!", lastMessage(alice));
        // Still null from the break above: a refused placement does not record a position.
        assertNull(realm.getSpawnMarkerPos());
    }

    @Test
    void onlyTheOwnerSetsTheCaptureMarker() {
        BlockPos first = new BlockPos(1, 65, 1), second = new BlockPos(3, 65, 3), bobs = new BlockPos(1, 65, 3);
        hold(bob, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        // Bob is trusted and may therefore place a spawn marker, yet the capture marker is refused
        // to him because only the owner may set it.
        useOn(bob, bobs.below(), Direction.UP);
        assertEquals("You can only place capture markers in your own realm!", lastMessage(bob));
        assertTrue(pocket.getBlockState(bobs).isAir());
        // The refused block does not stay in the world; it is recorded as a drop at the spot where
        // it was placed.
        assertTrue(dropped(pocket, bobs, ModBlocks.REALM_CAPTURE_MARKER.get()));
        assertNull(realm.getCaptureMarkerPos());

        hold(alice, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        useOn(alice, first.below(), Direction.UP);
        assertEquals("Capture point set!", lastMessage(alice));
        hold(alice, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        useOn(alice, second.below(), Direction.UP);
        // Placing a second capture marker breaks the first one, and the first one then shows up as
        // a drop at its old position.
        assertTrue(messages(alice).contains("Previous capture marker removed."));
        assertTrue(dropped(pocket, first, ModBlocks.REALM_CAPTURE_MARKER.get()));
        assertEquals(second, realm.getCaptureMarkerPos());

        alice.gameMode.destroyBlock(second);
        assertNull(realm.getCaptureMarkerPos());

        alice.snapTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        hold(alice, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        useOn(alice, new BlockPos(5, 63, 5), Direction.UP);
        assertTrue(dropped(server.overworld(), new BlockPos(5, 64, 5), ModBlocks.REALM_CAPTURE_MARKER.get()));
        assertEquals("Capture markers can only be placed in pocket realms!", lastMessage(alice));
    }

    @Test
    void breakingAStrayMarkerKeepsTheRecordedOne() {
        BlockPos spawn = new BlockPos(1, 65, 1), capture = new BlockPos(3, 65, 3), stray = new BlockPos(1, 65, 3);
        hold(alice, ModItems.SPAWN_MARKER_ITEM.get());
        useOn(alice, spawn.below(), Direction.UP);
        hold(alice, ModItems.REALM_CAPTURE_MARKER_ITEM.get());
        useOn(alice, capture.below(), Direction.UP);

        // Each marker is set directly with setBlockAndUpdate, bypassing item placement, so the
        // realm never records the stray position.
        for (Block marker : new Block[] {ModBlocks.SPAWN_MARKER.get(), ModBlocks.REALM_CAPTURE_MARKER.get()}) {
            pocket.setBlockAndUpdate(stray, marker.defaultBlockState());
            assertTrue(alice.gameMode.destroyBlock(stray));
        }
        // Breaking an unrecorded marker of either kind leaves both recorded positions unchanged.
        assertEquals(spawn, realm.getSpawnMarkerPos());
        assertEquals(capture, realm.getCaptureMarkerPos());
    }
}
