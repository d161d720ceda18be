/*
 * Drives the friends screen only through its widgets, as a player would. In setup alice enters her
 * coal realm and opens the customizer with the theme selector item. The tests then press buttons
 * by their labels and type into the name box. They check the realm's friend records, the chat
 * messages both players receive and the labels shown on the screen.
 */
package net.melrilin.pocketrealms.client;

import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.press;
import static net.melrilin.pocketrealms.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The friends screen, opened from the customizer's "Friends..." button inside the owner's realm. */
class FriendsScreenTest {
    private MinecraftServer server;
    private ServerPlayer alice, bob;
    private PocketRealmData realm;

    @BeforeEach
    void openTheCustomizerInARealm() {
        server = TestGame.newServer();
        alice = join(server, "alice");
        bob = join(server, "bob");
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        realm = firstRealm(server);
        hold(alice, ModItems.REALM_THEME_SELECTOR.get());
        use(alice);
    }

    private static Screen screen() { return Minecraft.getInstance().screen; }

    /**
     * Clicks the name field to focus it, types the name one character at a time, then presses Add.
     */
    private static void add(String name) {
        press("Player name");
        name.chars().forEach(c -> screen().charTyped((char) c));
        press("Add");
    }

    /**
     * Labels of the screen's widgets, in child order, so an assertion can show which friend rows
     * are present.
     */
    private static List<String> labels() { return screen().children().stream().map(w -> w.getMessage().getString()).toList(); }

    @Test
    void aFriendIsAddedCycledAndRemovedOnTheOpenScreen() {
        press("Friends...");
        FriendsScreen friends = assertInstanceOf(FriendsScreen.class, screen());
        assertEquals(List.of("Player name", "Add", "Back"), labels());

        add("bob");
        assertEquals(FriendPermission.VISITOR, realm.getFriendPermission(bob.getUUID()));
        assertEquals("Added bob as Visitor", lastMessage(alice));
        assertEquals("alice added you as Visitor to their realm", lastMessage(bob));
        // The same screen instance stays open after the add; only its widgets change to show the
        // new row.
        assertSame(friends, screen());
        assertEquals(List.of("Player name", "Add", "Visitor", "X", "Back"), labels());

        // The permission button shows the current level and steps from VISITOR to GUEST to TRUSTED
        // and back to VISITOR, so each press uses the label set by the press before it.
        press("Visitor");
        assertEquals(FriendPermission.GUEST, realm.getFriendPermission(bob.getUUID()));
        press("Guest");
        assertEquals(FriendPermission.TRUSTED, realm.getFriendPermission(bob.getUUID()));
        press("Trusted");
        assertEquals(FriendPermission.VISITOR, realm.getFriendPermission(bob.getUUID()));
        press("X");
        assertTrue(realm.getFriends().isEmpty());
        assertSame(friends, screen());
        assertEquals(List.of("Player name", "Add", "Back"), labels());
    }

    @Test
    void addRefusesOfflinePlayersYourselfAFullListAndSendsNoEmptyName() {
        // Set after newServer has loaded the default config, so only this test runs with a limit
        // of one friend.
        PocketRealmsConfig.get().maxFriendsPerRealm = 1;
        // Carol is online, so the limit, not the offline check, is what refuses her below.
        join(server, "carol");
        press("Friends...");
        add("dave");
        assertEquals("Player 'dave' not online.", lastMessage(alice));
        add("alice");
        assertEquals("Can't add yourself.", lastMessage(alice));
        add("bob");
        add("carol");
        assertEquals("Friend limit reached (1). Remove one first.", lastMessage(alice));
        // Counts messages so the test can show that a name made only of spaces sends nothing.
        int messages = alice.getMessages().size();
        add("  ");
        assertEquals(messages, alice.getMessages().size());
        assertEquals(List.of("bob"), realm.getFriends().stream().map(f -> f.friendName()).toList());

        // Only the owner standing in the realm gets the list.
        Minecraft.getInstance().setScreen(null);
        // Alice still holds the theme selector from setup, so this use reopens the customizer
        // while she stands in her own realm.
        use(alice);
        hold(bob, ModItems.COAL_KEY.get());
        use(bob);
        // Moves alice to bob's position inside his newly entered realm, where she is not the
        // owner.
        alice.snapTo(bob.level(), bob.position().x(), bob.position().y(), bob.position().z(), 0, 0);
        press("Friends...");
        // The customizer stays open because the server answers with a refusal message instead of a
        // friends list.
        assertInstanceOf(WallSelectorScreen.class, screen());
        assertEquals("Only the realm owner can manage friends.", lastMessage(alice));
    }
}
