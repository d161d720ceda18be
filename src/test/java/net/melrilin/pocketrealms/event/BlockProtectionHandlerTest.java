/*
 * Checks how block protection in the pocket dimension decides breaking, placing, opening
 * containers and right-clicking, depending on whether the player owns the realm or on their friend
 * tier. Floor, wall and ceiling blocks of the room, of a circular shape and of a sub-room can only
 * be broken in Edit Mode, and then drop nothing. Placement outside the room's shape is refused.
 * Every test starts from the setup where alice enters her iron realm and bob is placed inside it,
 * and friend tiers are changed either by command or directly on the realm data.
 */
package net.melrilin.pocketrealms.event;

import static net.melrilin.pocketrealms.TestGame.command;
import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static net.melrilin.pocketrealms.TestGame.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.ModItems;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Alice's Iron realm: size 10 at 0 64 0, floor y 64, ceiling y 74, walls at x or z 0 and 9. */
class BlockProtectionHandlerTest {
    /**
     * The exact refusal shown when a structure block is hit while Edit Mode is off.
     */
    private static final String EDIT = "Enable Edit Mode in the theme selector to modify your realm.";
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;
    private ServerPlayer bob;
    private PocketRealmData realm;

    @BeforeEach
    void aliceEntersHerIronRealmAndBobStandsInIt() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        bob = join(server, "bob");
        hold(alice, ModItems.IRON_KEY.get());
        use(alice);
        // The realm alice just created; tests change bob's friend tier on this object directly.
        realm = firstRealm(server);
        bob.snapTo(pocket, 5.5, 65, 5.5, 0, 0);
    }

    private boolean breaks(ServerPlayer player, int x, int y, int z) {
        // False means the break was cancelled, and in that case the block stays in place.
        return player.gameMode.destroyBlock(new BlockPos(x, y, z));
    }

    private boolean air(int x, int y, int z) { return pocket.getBlockState(new BlockPos(x, y, z)).isAir(); }

    /**
     * The newest recorded drop as text, for example "1 minecraft:gold_block".
     */
    private String lastDrop() { return pocket.getDrops().get(pocket.getDrops().size() - 1).stack().toString(); }

    /** B, P, O, R where the player may break, place, open the chest at 5 65 5, and right-click a floor block empty-handed. */
    private String actions(ServerPlayer player) {
        BlockPos at = new BlockPos(4, 65, 4);
        // A fresh gold block is set on each call, so the break attempt always targets an ordinary
        // interior block.
        pocket.setBlockAndUpdate(at, Blocks.GOLD_BLOCK.defaultBlockState());
        String done = player.gameMode.destroyBlock(at) ? "B" : "-";
        // It is cleared whether or not the break worked, so the placement attempt always finds the
        // cell empty.
        pocket.removeBlock(at, false);
        hold(player, Blocks.GOLD_BLOCK);
        done += useOn(player, at.below(), Direction.UP) == InteractionResult.SUCCESS ? "P" : "-";
        player.hold(ItemStack.EMPTY);
        // Anything but FAIL counts as opened, because the container action may report success or
        // another non-failure result.
        done += useOn(player, new BlockPos(5, 65, 5), Direction.NORTH) != InteractionResult.FAIL ? "O" : "-";
        // An empty-handed right-click on the floor must PASS, meaning the handler let it through
        // without acting.
        return done + (useOn(player, new BlockPos(3, 64, 3), Direction.UP) == InteractionResult.PASS ? "R" : "-");
    }

    @Test
    void eachHandlerDecidesThePlayersActionsUntilTheOwnerTrustsThem() {
        hold(alice, Blocks.GOLD_BLOCK);
        assertEquals(InteractionResult.SUCCESS, useOn(alice, new BlockPos(4, 64, 4), Direction.UP));
        // A right-click with the hand emptied by that placement places nothing, so even above the
        // ceiling, outside the shape, it goes through.
        assertEquals(InteractionResult.PASS, useOn(alice, new BlockPos(4, 74, 4), Direction.UP));
        assertEquals("Entered your Iron Pocket Realm!", lastMessage(alice));
        // This chest is the container bob tries to open below.
        pocket.setBlockAndUpdate(new BlockPos(5, 65, 4), Blocks.CHEST.defaultBlockState());

        // For a stranger, breaking, placing and opening are each refused with a different message.
        assertFalse(breaks(bob, 4, 65, 4));
        assertEquals("You can't break blocks here — not your realm.", lastMessage(bob));
        assertFalse(air(4, 65, 4));
        hold(bob, Blocks.GOLD_BLOCK);
        assertEquals(InteractionResult.FAIL, useOn(bob, new BlockPos(4, 65, 4), Direction.UP));
        assertEquals("You aren't allowed to place blocks here.", lastMessage(bob));
        assertTrue(air(4, 66, 4));
        bob.hold(ItemStack.EMPTY);
        assertEquals(InteractionResult.FAIL, useOn(bob, new BlockPos(5, 65, 4), Direction.NORTH));
        assertEquals("You aren't a friend of this realm.", lastMessage(bob));

        // Trusting bob by command is enough; after this, his break yields a drop and his placement
        // succeeds.
        command(alice, "/realm friend add bob trusted");
        assertTrue(breaks(bob, 4, 65, 4));
        assertEquals("1 minecraft:gold_block", lastDrop());
        hold(bob, Blocks.GOLD_BLOCK);
        assertEquals(InteractionResult.SUCCESS, useOn(bob, new BlockPos(4, 64, 4), Direction.UP));

        // Outside the pocket dimension nothing is checked: a stranger breaks at the same coordinates.
        ServerPlayer carol = join(server, "carol");
        server.overworld().setBlockAndUpdate(new BlockPos(4, 65, 4), Blocks.GOLD_BLOCK.defaultBlockState());
        assertTrue(breaks(carol, 4, 65, 4));
    }

    @Test
    void eachTierMayDoWhatItsRankAllows() {
        pocket.setBlockAndUpdate(new BlockPos(5, 65, 5), Blocks.CHEST.defaultBlockState());
        // The tiers in order: stranger and visitor may only right-click, a guest may also open
        // containers, and trusted friends and the owner may do everything.
        assertEquals("---R", actions(bob));
        realm.addFriend(bob.getUUID(), "bob", FriendPermission.VISITOR);
        assertEquals("---R", actions(bob));
        // The container refusal is the last message because the right-click passes without adding
        // one.
        assertEquals("Visitor tier can't open containers.", lastMessage(bob));
        realm.setFriendPermission(bob.getUUID(), FriendPermission.GUEST);
        assertEquals("--OR", actions(bob));
        // Here opening and right-clicking succeed, so the placement refusal is the last message.
        assertEquals("Your friend tier (Guest) can't place blocks.", lastMessage(bob));
        realm.setFriendPermission(bob.getUUID(), FriendPermission.TRUSTED);
        assertEquals("BPOR", actions(bob));
        assertEquals("BPOR", actions(alice));
    }

    @Test
    void floorWallsAndCeilingNeedEditModeThenGoWithoutADrop() {
        realm.addFriend(bob.getUUID(), "bob", FriendPermission.TRUSTED);
        // (3,64,3) is floor, (0,66,4) is the x = 0 wall and (4,74,4) is the ceiling; without Edit
        // Mode all three stay.
        assertFalse(breaks(alice, 3, 64, 3));
        assertEquals(EDIT, lastMessage(alice));
        assertFalse(breaks(bob, 0, 66, 4));
        assertFalse(breaks(bob, 4, 74, 4));
        assertEquals(EDIT, lastMessage(bob));
        assertFalse(air(3, 64, 3) || air(0, 66, 4) || air(4, 74, 4));
        // A lantern hanging in the room is no structure and drops.
        assertTrue(breaks(bob, 2, 70, 2));
        assertEquals("1 minecraft:lantern", lastDrop());

        // Edit Mode is switched on through the network payload; after this, both the owner and a
        // trusted friend can remove structure blocks.
        ClientPacketDistributor.sendToServer(new ModNetworking.SetEditModePayload(true));
        // The drop count is recorded so the check below can confirm the three structure breaks
        // added none.
        int drops = pocket.getDrops().size();
        breaks(alice, 3, 64, 3);
        breaks(bob, 0, 66, 4);
        breaks(bob, 4, 74, 4);
        assertTrue(air(3, 64, 3) && air(0, 66, 4) && air(4, 74, 4));
        assertEquals(drops, pocket.getDrops().size());
    }

    @Test
    void placementAndWallsFollowACircularShape() {
        // A circle makes the room 12 wide: column 0 holds z 4 to 7; column 1 holds z 2 to 9, and is wall at z 2.
        ClientPacketDistributor.sendToServer(new ModNetworking.SelectShapePayload("circle"));
        alice.hold(new ItemStack(Blocks.GOLD_BLOCK, 4));
        // Placing against the east face puts the block at (1,65,4), inside the circle. Placing
        // against the north face would put it at (0,65,3), where column 0 no longer holds z 3.
        assertEquals(InteractionResult.SUCCESS, useOn(alice, new BlockPos(0, 65, 4), Direction.EAST));
        assertEquals(InteractionResult.FAIL, useOn(alice, new BlockPos(0, 65, 4), Direction.NORTH));
        assertEquals("You can't expand your realm beyond its shape!", lastMessage(alice));
        assertTrue(air(0, 65, 3));
        // A block on top of (4,76,4) would sit above the ceiling.
        assertEquals(InteractionResult.FAIL, useOn(alice, new BlockPos(4, 76, 4), Direction.UP));

        // (1,66,2) is a circle wall block, so it needs Edit Mode.
        assertFalse(breaks(alice, 1, 66, 2));
        assertEquals(EDIT, lastMessage(alice));
        pocket.setBlockAndUpdate(new BlockPos(0, 66, 3), Blocks.GOLD_BLOCK.defaultBlockState());
        // (0,66,3) lies outside the circle and is no structure, so it breaks normally and drops.
        assertTrue(breaks(alice, 0, 66, 3));
        assertEquals("1 minecraft:gold_block", lastDrop());
    }

    @Test
    void aSubRoomsWallsAreStructureToo() {
        hold(alice, ModItems.REALM_DOORWAY_ITEM.get());
        useOn(alice, new BlockPos(4, 64, 4), Direction.UP);
        // The doorway on the floor at (4,64,4) generates sub-room 1 at (50,64,0).
        assertEquals(new BlockPos(50, 64, 0), realm.getSubRoom(1).getOrigin());

        // (50,66,4) is the sub-room's x = 50 wall, (54,74,4) its ceiling and (54,64,4) its floor.
        assertFalse(breaks(alice, 50, 66, 4));
        assertEquals(EDIT, lastMessage(alice));
        assertFalse(breaks(alice, 54, 74, 4));
        assertFalse(breaks(bob, 54, 64, 4));
        // A stranger is refused as not belonging to the realm before any Edit Mode check.
        assertEquals("You can't break blocks here — not your realm.", lastMessage(bob));
        pocket.setBlockAndUpdate(new BlockPos(54, 65, 4), Blocks.GOLD_BLOCK.defaultBlockState());
        // An ordinary block inside the sub-room is not structure.
        assertTrue(breaks(alice, 54, 65, 4));
    }
}
