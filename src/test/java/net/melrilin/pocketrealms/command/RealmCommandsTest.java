/*
 * Tests the /realm friend and /realm visit commands by running them as players and reading the
 * chat lines they produce. Setup has alice standing in a new coal realm, with bob and carol online
 * in the overworld. cmd returns the typer's newest message, so each assertion checks the reply to
 * the command just run. Friend lists, permissions, return positions and player positions are then
 * read straight from the realm data and the players.
 */
package net.melrilin.pocketrealms.command;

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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.ModItems;
import net.melrilin.pocketrealms.item.RealmKeyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

class RealmCommandsTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice, bob, carol;
    private PocketRealmData realm;

    @BeforeEach
    void aliceEntersHerRealm() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        bob = join(server, "bob");
        carol = join(server, "carol");
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        realm = firstRealm(server);
    }

    /** The player types a command. */
    private String cmd(ServerPlayer player, String command) {
        command(player, command);
        // Only the last line is returned; friend list answers with several lines, which the test
        // reads through messages().
        return lastMessage(player);
    }

    @Test
    void friendCommandsAddListSetpermAndRemove() {
        // Without a permission argument a friend is added as Visitor, and the added player is told
        // as well.
        assertEquals("Added bob as Visitor", cmd(alice, "/realm friend add bob"));
        assertEquals("alice added you as Visitor to their realm", lastMessage(bob));
        // Permission words are read regardless of case: TRUSTED here, guest further down.
        assertEquals("Added carol as Trusted", cmd(alice, "/realm friend add carol TRUSTED"));
        assertEquals(FriendPermission.TRUSTED, realm.getFriendPermission(carol.getUUID()));

        cmd(alice, "/realm friend list");
        List<String> all = messages(alice);
        // The list is a header followed by one line per friend; only the membership of the last
        // two lines is checked, not their order.
        assertEquals("Friends in this realm:", all.get(all.size() - 3));
        assertTrue(all.subList(all.size() - 2, all.size()).containsAll(List.of(" • bob — Visitor", " • carol — Trusted")));

        assertEquals("Set bob to Guest", cmd(alice, "/realm friend setperm bob guest"));
        assertEquals(FriendPermission.GUEST, realm.getFriendPermission(bob.getUUID()));

        assertEquals("Removed bob from friends", cmd(alice, "/realm friend remove bob"));
        assertEquals("Removed carol from friends", cmd(alice, "/realm friend remove carol"));
        assertFalse(realm.isFriend(bob.getUUID()));
        assertEquals("No friends in this realm.", cmd(alice, "/realm friend list"));
    }

    @Test
    void visitTakesAFriendInAndTellsTheOwnerUnlessTurnedOff() {
        cmd(alice, "/realm friend add bob guest");
        bob.snapTo(server.overworld(), 10.5, 70, -4.5, 0, 0);

        assertEquals("Visiting alice's realm (Guest)", cmd(bob, "/realm visit alice"));
        assertEquals("bob is visiting your realm as Guest", lastMessage(alice));
        assertEquals(pocket, bob.level());
        // bob arrives at 2.5, 65.5, 2.5, and his way home is stored in block coordinates, so z
        // -4.5 becomes -5.
        assertEquals(new Vec3(2.5, 65.5, 2.5), bob.position());
        PocketRealmManager.ReturnPosition back = PocketRealmManager.get(pocket).getReturnPosition(bob.getUUID());
        assertEquals(List.of("minecraft:overworld", 10, 70, -5), List.of(back.dimension(), back.x(), back.y(), back.z()));

        hold(alice, ModItems.SPAWN_MARKER_ITEM.get());
        // A spawn marker placed on (1,64,1) changes where visitors arrive, to 1.5, 66.5, 1.5.
        useOn(alice, new BlockPos(1, 64, 1), Direction.UP);
        // With notifyOwnerOnFriendVisit off, alice gets no new chat line.
        PocketRealmsConfig.get().notifyOwnerOnFriendVisit = false;
        int aliceHeard = messages(alice).size();
        cmd(bob, "/realm visit alice");
        assertEquals(new Vec3(1.5, 66.5, 1.5), bob.position());
        assertEquals(aliceHeard, messages(alice).size());
        // bob visits again from inside the pocket, and his stored return position must still be
        // the overworld one.
        assertEquals(back, PocketRealmManager.get(pocket).getReturnPosition(bob.getUUID()), "visiting from inside keeps the way home");
    }

    @Test
    void friendCommandsRefuseAndTheCapHoldsNewNamesOnly() {
        assertEquals("Player 'dave' not found.", cmd(alice, "/realm friend add dave"));
        assertEquals("Can't add yourself as a friend.", cmd(alice, "/realm friend add alice"));
        assertEquals("bob isn't on your friends list.", cmd(alice, "/realm friend remove bob"));
        assertEquals("bob isn't on your friends list.", cmd(alice, "/realm friend setperm bob trusted"));

        // Inside alice's realm bob is not its owner, so both add and list are refused.
        bob.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
        assertEquals("Only the realm owner can manage friends.", cmd(bob, "/realm friend add carol"));
        assertEquals("Only the owner can list friends.", cmd(bob, "/realm friend list"));
        alice.snapTo(server.overworld(), 0, 64, 0, 0, 0);
        // Outside her realm alice gets different wording from add and from setperm.
        assertEquals("You must be inside your realm to manage friends.", cmd(alice, "/realm friend add bob"));
        assertEquals("You must be inside your realm.", cmd(alice, "/realm friend setperm bob guest"));
        assertTrue(realm.getFriends().isEmpty());

        alice.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
        // A cap of 1 refuses a new name but not re-adding bob, which updates his entry: an unknown
        // permission word gives Visitor, trusted gives Trusted, and one friend remains.
        PocketRealmsConfig.get().maxFriendsPerRealm = 1;
        cmd(alice, "/realm friend add bob");
        assertEquals("Friend limit reached (1). Remove one first.", cmd(alice, "/realm friend add carol"));
        assertEquals("Added bob as Visitor", cmd(alice, "/realm friend add bob nonsense"));
        assertEquals("Added bob as Trusted", cmd(alice, "/realm friend add bob trusted"));
        assertEquals(1, realm.getFriends().size());
    }

    @Test
    void visitRefusalsConsoleAndTheDispatchersOwnAnswers() {
        assertEquals("Player 'dave' not found.", cmd(bob, "/realm visit dave"));
        assertEquals("alice hasn't added you as a friend.", cmd(bob, "/realm visit alice"));
        // carol's realm record exists but was never built, and bob is a trusted friend of it, so
        // the only reason left to refuse is the unbuilt room.
        PocketRealmData unbuilt = PocketRealmManager.get(pocket).getOrCreateRealm(UUID.randomUUID(), carol.getUUID(), RealmKeyItem.KeyTier.COAL);
        unbuilt.addFriend(bob.getUUID(), "bob", FriendPermission.TRUSTED);
        assertEquals("carol's realm hasn't been generated yet.", cmd(bob, "/realm visit carol"));
        assertEquals(server.overworld(), bob.level());
        // A refused visit neither moves bob nor records a return position.
        assertNull(PocketRealmManager.get(pocket).getReturnPosition(bob.getUUID()));

        // The console source has no player, so the reply is the dispatcher's standard refusal,
        // read from the console output.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "/realm friend list");
        assertEquals("A player is required to run this command here", server.getConsoleMessages().getLast().getString());
        // /realm friend alone is incomplete and gets the dispatcher's generic error.
        assertTrue(cmd(alice, "/realm friend").startsWith("Unknown or incomplete command"));

        var source = alice.createCommandSourceStack();
        // Tab completion offers the permission names in lower case and in this order, for both add
        // and setperm.
        assertEquals(List.of("visitor", "guest", "trusted"), server.getCommands().complete(source, "/realm friend add bob "));
        assertEquals(List.of("visitor", "guest", "trusted"), server.getCommands().complete(source, "/realm friend setperm bob "));
    }
}
