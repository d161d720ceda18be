// Stand-in for NeoForge's FMLPaths: the game directory and its config folder.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** Sets the game directory, as the loader does at start. */
    public static void loadAbsolutePaths(Path gameDirectory) { gameDir = gameDirectory.toAbsolutePath().normalize(); }

    /** The folder, created if missing. */
    public Path get() {
        Path path = relative.isEmpty() ? gameDir : gameDir.resolve(relative);
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
