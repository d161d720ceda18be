/*
 * Checks the tiered realm key. The first use binds the key to the player, generates a realm in the
 * next free cell 1024 blocks along x, and enters it. A use from inside returns the player to the
 * saved point, which is then consumed. The tests also cover being moved to a nearby free spot when
 * the centre is blocked, rebuilding the room when sneaking, and the config flags for coordinates,
 * messages and sounds.
 */
package net.melrilin.pocketrealms.item;

import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.Vec3;

class RealmKeyItemTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;

    @BeforeEach
    void start() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
    }

    private PocketRealmData realmAt(BlockPos origin) {
        // Finds the realm whose origin equals the given position, and throws if there is none.
        return PocketRealmManager.get(pocket).getAllRealms().stream()
                .filter(r -> r.getRoomPosition().equals(origin)).findFirst().orElseThrow();
    }

    @Test
    void firstUseBindsTheKeyAndEntersANewlyGeneratedRealm() {
        ItemStack key = hold(alice, ModItems.COAL_KEY.get());
        // The key is not foil until it has been bound.
        assertFalse(key.isFoil());

        assertEquals(InteractionResult.SUCCESS, use(alice));

        CompoundTag data = key.get(DataComponents.CUSTOM_DATA).copyTag();
        // The realm id is stored as two longs, next to the owner's name.
        assertTrue(data.contains("RealmIdMost") && data.contains("RealmIdLeast"));
        assertEquals("alice", data.getString("OwnerName").orElseThrow());
        assertEquals(alice.getUUID(), ((RealmKeyItem) key.getItem()).getOwnerId(key));
        assertTrue(key.isFoil());

        BlockPos o = new BlockPos(0, 64, 0);
        PocketRealmData realm = realmAt(o);
        assertEquals(alice.getUUID(), realm.getOwnerId());
        assertTrue(realm.isGenerated());
        // The coal room at the origin: smooth stone floor at y 64 and ceiling at y 69, stone-brick
        // wall at z 0, a vertical spruce log at (4,69,4) and a hanging lantern at (2,68,2).
        assertEquals(Blocks.SMOOTH_STONE.defaultBlockState(), pocket.getBlockState(o.offset(2, 0, 2)));
        assertEquals(Blocks.SMOOTH_STONE.defaultBlockState(), pocket.getBlockState(o.offset(2, 5, 2)));
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(o.offset(2, 3, 0)));
        assertEquals(Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y),
                pocket.getBlockState(o.offset(4, 5, 4)));
        assertEquals(Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), pocket.getBlockState(o.offset(2, 4, 2)));

        assertEquals(pocket, alice.level());
        // A coal room is entered 2.5 blocks in from its origin, one block above the floor.
        assertEquals(new Vec3(2.5, 65.5, 2.5), alice.position());
        assertEquals("Entered your Coal Pocket Realm!", lastMessage(alice));
        // Entering plays exactly one sound in the pocket level.
        assertEquals(1, pocket.getSounds().size());
        assertEquals(Level.OVERWORLD.identifier().toString(),
                PocketRealmManager.get(pocket).getReturnPosition(alice.getUUID()).dimension());

        // Another tier's key and a second key of the same tier each open a realm at the next cell.
        alice.snapTo(server.overworld(), 0, 64, 0, 0, 0);
        hold(alice, ModItems.IRON_KEY.get());
        use(alice);
        // A different tier still takes the next cell, at 1024.
        assertEquals(RealmKeyItem.KeyTier.IRON, realmAt(new BlockPos(1024, 64, 0)).getTier());
        alice.snapTo(server.overworld(), 0, 64, 0, 0, 0);
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        // A second coal key opens a new realm at 2048 rather than reusing the first.
        assertEquals(RealmKeyItem.KeyTier.COAL, realmAt(new BlockPos(2048, 64, 0)).getTier());
    }

    @Test
    void theSavedReturnPositionIsUsedOnceThenTheOverworldOrigin() {
        alice.snapTo(server.overworld(), 10.5, 70, -4.5, 90, 0);
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        use(alice);
        assertEquals(server.overworld(), alice.level());
        // Saved as block (10, 70, -5), then centred with half a block added in height.
        assertEquals(new Vec3(10.5, 70.5, -4.5), alice.position());
        assertEquals("Returned from Pocket Realm!", lastMessage(alice));

        // Putting her in the pocket directly stores no return point, so the exit falls back to the
        // overworld origin: (0.5, 64.5, 0.5).
        alice.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
        use(alice);
        assertEquals(server.overworld(), alice.level());
        assertEquals(new Vec3(0.5, 64.5, 0.5), alice.position());
    }

    @Test
    void aBlockedCentreSendsThePlayerToTheNearestSafeSpot() {
        hold(alice, ModItems.IRON_KEY.get());
        use(alice);
        use(alice);
        pocket.setBlockAndUpdate(new BlockPos(5, 65, 5), Blocks.STONE_BRICKS.defaultBlockState());
        use(alice);
        // The iron centre (5,65,5) is blocked, so she lands on the nearest free spot diagonally,
        // (4,65,4).
        assertEquals(new Vec3(4.5, 65.5, 4.5), alice.position());

        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        use(alice);
        use(alice);
        pocket.setBlockAndUpdate(new BlockPos(1026, 65, 2), Blocks.STONE_BRICKS.defaultBlockState());
        use(alice);
        // The coal realm at 1024 has its centre at (1026,65,2); with that blocked, she lands at
        // (1025,65,1).
        assertEquals(new Vec3(1025.5, 65.5, 1.5), alice.position(), "the smallest room has a ring too");
        // Entry leaves the blocking block where it is.
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(new BlockPos(1026, 65, 2)));
    }

    @Test
    void sneakingWhileEnteringRegeneratesTheRoom() {
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        use(alice);
        // A wall block is removed and an interior block added to show whether entry rebuilds the
        // room.
        pocket.removeBlock(new BlockPos(2, 66, 0), false);
        pocket.setBlockAndUpdate(new BlockPos(1, 65, 1), Blocks.STONE_BRICKS.defaultBlockState());

        use(alice);
        // A normal entry keeps the player's changes.
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(new BlockPos(1, 65, 1)));
        use(alice);
        alice.setShiftKeyDown(true);
        use(alice);

        assertTrue(TestGame.messages(alice).contains("Regenerating realm with updated design..."));
        // A sneaking entry rebuilds the room: the wall block is back and the interior block is
        // cleared.
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(new BlockPos(2, 66, 0)));
        assertTrue(pocket.getBlockState(new BlockPos(1, 65, 1)).isAir());
    }

    @Test
    void theConfigSetsCoordinatesAndSilencesMessagesAndSounds() {
        PocketRealmsConfig cfg = PocketRealmsConfig.get();
        cfg.showCoordsInChat = true;
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        // With showCoordsInChat on, the realm origin is appended to the entry message.
        assertEquals("Entered your Coal Pocket Realm! [0,64,0]", lastMessage(alice));

        cfg.showRealmNameOnEntry = false;
        cfg.playEntrySound = false;
        cfg.playExitSound = false;
        int messages = alice.getMessages().size();
        int sounds = pocket.getSounds().size() + server.overworld().getSounds().size();
        use(alice);
        // An exit and a re-entry with these flags off add no chat messages and no sounds in either
        // level.
        use(alice);
        assertEquals(pocket, alice.level());
        assertEquals(messages, alice.getMessages().size());
        assertEquals(sounds, pocket.getSounds().size() + server.overworld().getSounds().size());
    }
}
