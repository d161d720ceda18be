package net.melrilin.pocketrealms.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.melrilin.pocketrealms.PocketRealms;
import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.neoforged.fml.loading.FMLPaths;

/**
 * JSON-backed settings, read lazily once and held in a single shared instance.
 */
public class PocketRealmsConfig {

    private static final String FILENAME = "pocket_realms.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static PocketRealmsConfig INSTANCE;
    private static Path filePath;

    // ── Player Experience ──────────────────────────────────────────────────────

    /** Show "Entered your X Pocket Realm!" chat message on entry. */
    public boolean showRealmNameOnEntry = true;

    /** Show a confirmation chat message when changing theme. */
    public boolean showThemeOnApply = true;

    /** Show pocket-dim coordinates in the entry message. */
    public boolean showCoordsInChat = false;

    /** Play a sound when entering a realm. */
    public boolean playEntrySound = true;

    /** Play a sound when exiting a realm back to the overworld. */
    public boolean playExitSound = true;

    // ── Realm Defaults ─────────────────────────────────────────────────────────

    /** Default lights state for newly generated realms. */
    public boolean defaultLightsEnabled = true;

    /** Default edit mode state for newly generated realms. */
    public boolean defaultEditModeEnabled = false;

    /** Default theme applied during initial room generation. */
    public RealmTheme defaultTheme = RealmTheme.DEFAULT;

    // ── Friends ────────────────────────────────────────────────────────────────

    /** When true, owner sees a chat message whenever a friend visits their realm. */
    public boolean notifyOwnerOnFriendVisit = true;

    /** Maximum total friends allowed across all permission tiers. 1..50. */
    public int maxFriendsPerRealm = 10;

    // ── Advanced ───────────────────────────────────────────────────────────────

    /** Suppress the non-cube shape user warning. */
    public boolean suppressShapeWarning = false;

    // ────────────────────────────────────────────────────────────────────────────

    public static PocketRealmsConfig get() {
        // The first access loads from disk. Callers always get a non-null instance, because load()
        // assigns one on every path.
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    // ── I/O ────────────────────────────────────────────────────────────────────

    public static void load() {
        // filePath is set before any I/O so save() can work even after a failed read.
        filePath = FMLPaths.CONFIGDIR.get().resolve(FILENAME);

        try {
            if (Files.exists(filePath)) {
                String json = Files.readString(filePath);
                INSTANCE = GSON.fromJson(json, PocketRealmsConfig.class);
                // Gson returns null for an empty file, so this falls back to the field defaults
                // rather than leaving INSTANCE null.
                if (INSTANCE == null) INSTANCE = new PocketRealmsConfig();
                // Hand-edited files can hold out-of-range values; normalize clamps them. For
                // example, 0 becomes 1 and 75 becomes 50.
                INSTANCE.normalize();
            } else {
                INSTANCE = new PocketRealmsConfig();
                // On first run the defaults are written so the file appears for editing.
                save();
            }
        } catch (IOException | JsonParseException e) {
            // The file is not rewritten here, so a file that failed to read or parse stays as it
            // was on disk.
            PocketRealms.LOGGER.warn("Failed to load Pocket Realms config, using defaults", e);
            INSTANCE = new PocketRealmsConfig();
        }
    }

    /**
     * Keeps the same 1..50 range as the screen's slider. A null theme, from a missing or unknown
     * value, falls back to DEFAULT.
     */
    private void normalize() {
        if (defaultTheme == null) defaultTheme = RealmTheme.DEFAULT;
        if (maxFriendsPerRealm < 1) maxFriendsPerRealm = 1;
        if (maxFriendsPerRealm > 50) maxFriendsPerRealm = 50;
    }

    public static void save() {
        // Does nothing until load() has run, since there is no path or instance to write.
        if (INSTANCE == null || filePath == null) return;
        try {
            Files.writeString(filePath, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            PocketRealms.LOGGER.warn("Failed to save Pocket Realms config", e);
        }
    }
}
