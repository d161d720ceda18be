/*
 * Tests the JSON config file and the config screen. newServer leaves a pocket_realms.json in the
 * test game directory. loadFrom overwrites that file with given text and reloads it, so each case
 * sees only what it wrote, and readFile parses the file to check what save wrote. The cases cover
 * clamping and fallbacks on load, the screen editing values in memory until Save, and loaded
 * values shaping a new realm and the friend cap.
 */
package net.melrilin.pocketrealms.config;

import static net.melrilin.pocketrealms.TestGame.command;
import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.press;
import static net.melrilin.pocketrealms.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.melrilin.pocketrealms.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

class PocketRealmsConfigTest {
    private static final Path FILE = TestGame.GAME_DIR.resolve("config").resolve("pocket_realms.json");
    private MinecraftServer server;

    @BeforeEach
    void start() { server = TestGame.newServer(); }

    private static JsonObject readFile() throws IOException {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    private static PocketRealmsConfig loadFrom(String json) throws IOException {
        Files.writeString(FILE, json);
        PocketRealmsConfig.load();
        return PocketRealmsConfig.get();
    }

    private static List<String> labels(Screen screen) {
        return screen.children().stream().map(w -> w.getMessage().getString()).toList();
    }

    @Test
    void theFileIsWrittenOnFirstRunAndHandEditedValuesAreReadWithinRange() throws IOException {
        JsonObject written = readFile();
        // The file written on first run holds 11 keys, with a friend cap of 10 and theme DEFAULT.
        assertEquals(11, written.size());
        assertEquals(10, written.get("maxFriendsPerRealm").getAsInt());
        assertEquals("DEFAULT", written.get("defaultTheme").getAsString());

        // Out-of-range numbers are clamped (75 down to 50, and below 0 up to 1), an unknown theme
        // name falls back to DEFAULT, and keys absent from the file keep their defaults.
        PocketRealmsConfig cfg = loadFrom("{\"maxFriendsPerRealm\": 75, \"defaultTheme\": \"BOGUS\", \"showCoordsInChat\": true}");
        assertEquals(50, cfg.maxFriendsPerRealm);
        assertEquals(RealmTheme.DEFAULT, cfg.defaultTheme);
        assertTrue(cfg.showCoordsInChat);

        cfg = loadFrom("{\"maxFriendsPerRealm\": 0, \"defaultTheme\": \"END\"}");
        assertEquals(1, cfg.maxFriendsPerRealm);
        assertEquals(RealmTheme.END, cfg.defaultTheme);
        // save writes all 11 keys, including ones the loaded text lacked, such as playEntrySound,
        // and writes the clamped cap of 1 rather than the 0 that was read.
        PocketRealmsConfig.save();
        JsonObject saved = readFile();
        assertEquals(11, saved.size());
        assertEquals(1, saved.get("maxFriendsPerRealm").getAsInt());
        assertTrue(saved.get("playEntrySound").getAsBoolean());

        // An empty file and malformed JSON both yield the defaults, and loading malformed JSON
        // leaves the file's text as it was.
        cfg = loadFrom("");
        assertEquals(10, cfg.maxFriendsPerRealm);
        assertEquals(RealmTheme.DEFAULT, cfg.defaultTheme);
        assertTrue(cfg.showRealmNameOnEntry);

        cfg = loadFrom("{ \"maxFriendsPerRealm\": 5,");
        assertEquals(10, cfg.maxFriendsPerRealm, "malformed JSON falls back to the defaults");
        assertEquals("{ \"maxFriendsPerRealm\": 5,", Files.readString(FILE));
    }

    @Test
    void theRegisteredScreenChangesOptionsAndSaveWritesThemToTheFile() throws IOException {
        Minecraft mc = Minecraft.getInstance();
        Screen parent = new Screen(Component.literal("Mods")) {};
        mc.setScreen(parent);
        // The screen comes from the factory the mod registers, with parent as the screen that Done
        // returns to.
        mc.setScreen(TestGame.mod().getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(TestGame.mod(), parent));
        Screen screen = mc.screen;
        String before = Files.readString(FILE);
        // The selected tab's label is bracketed, and the first tab shows five boolean toggles.
        assertEquals(List.of("[ Player Experience ]", "Realm Defaults", "Friends", "True", "True", "False", "True", "True",
                "Save", "Reset", "Done"), labels(screen));

        // The single False toggle is showCoordsInChat, per the save below. One press each moves
        // the theme label from Default to Nether and the friend cap from 10 to 11.
        press("False");
        press("Realm Defaults");
        press("Default");
        assertTrue(labels(screen).contains("Nether"));
        press("Friends");
        press("10");
        assertEquals(List.of("Player Experience", "Realm Defaults", "[ Friends ]", "True", "11", "Save", "Reset", "Done"),
                labels(screen));
        // These edits live in memory only; the file is unchanged until Save.
        assertEquals(before, Files.readString(FILE));

        press("Save");
        JsonObject saved = readFile();
        assertTrue(saved.get("showCoordsInChat").getAsBoolean());
        assertEquals("NETHER", saved.get("defaultTheme").getAsString());
        assertEquals(11, saved.get("maxFriendsPerRealm").getAsInt());
        assertTrue(saved.get("showRealmNameOnEntry").getAsBoolean());

        // Reset restores the defaults on screen only; the file keeps 11 until the next Save.
        press("Reset");
        assertTrue(labels(screen).contains("10"));
        assertEquals(11, readFile().get("maxFriendsPerRealm").getAsInt());
        press("Save");
        saved = readFile();
        assertFalse(saved.get("showCoordsInChat").getAsBoolean());
        assertEquals("DEFAULT", saved.get("defaultTheme").getAsString());
        assertEquals(10, saved.get("maxFriendsPerRealm").getAsInt());

        press("Done");
        assertSame(parent, mc.screen);
    }

    @Test
    void savedValuesTakeEffectInANewRealmAndTheFriendCap() throws IOException {
        // The theme, lights default and a cap of 1 are loaded before any realm exists, so the coal
        // key builds a Nether room without lights.
        loadFrom("{\"defaultTheme\": \"NETHER\", \"defaultLightsEnabled\": false, \"maxFriendsPerRealm\": 1}");
        ServerPlayer alice = join(server, "alice");
        join(server, "bob");
        join(server, "carol");
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);

        ServerLevel pocket = TestGame.pocket(server);
        PocketRealmData realm = firstRealm(server);
        assertEquals(RealmTheme.NETHER, realm.getTheme());
        BlockPos o = realm.getRoomPosition();
        // The block at offset (4,5,4) is the Nether theme's corner block, and offset (2,4,2) stays
        // air because defaultLightsEnabled was false.
        assertEquals(RealmTheme.NETHER.getCornerBlock(), pocket.getBlockState(o.offset(4, 5, 4)));
        assertTrue(pocket.getBlockState(o.offset(2, 4, 2)).isAir());

        command(alice, "/realm friend add bob");
        assertEquals("Added bob as Visitor", lastMessage(alice));
        command(alice, "/realm friend add carol");
        assertEquals("Friend limit reached (1). Remove one first.", lastMessage(alice));
    }
}
