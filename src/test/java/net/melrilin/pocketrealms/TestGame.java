package net.melrilin.pocketrealms;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** Loads the mod once per test JVM, as the loader does, and starts fresh servers on the stand-in host. */
public final class TestGame {
    public static final Path GAME_DIR = Path.of("target", "test-game");
    private static ModContainer mod;

    private TestGame() {}

    public static synchronized ModContainer mod() {
        if (mod == null) {
            delete(GAME_DIR);
            mod = ModLoader.load(PocketRealms.class, GAME_DIR);
        }
        return mod;
    }

    /** A new server on an empty world, with default config and no client screen or player. */
    public static MinecraftServer newServer() {
        mod();
        delete(GAME_DIR.resolve("world"));
        delete(GAME_DIR.resolve("config"));
        PocketRealmsConfig.load();
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().player = null;
        return new MinecraftServer(GAME_DIR);
    }

    /** A player joins; the first one is the local client's. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().placeNewPlayer(name);
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = player;
        return player;
    }

    public static void delete(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
