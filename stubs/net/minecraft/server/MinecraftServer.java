// Stand-in for Minecraft's server: its levels (the overworld and each data pack dimension), players and commands.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private static final Pattern DIMENSION_FILE = Pattern.compile("data/([a-z0-9_.-]+)/dimension/([a-z0-9_./-]+)\\.json");

    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final List<Component> consoleMessages = new ArrayList<>();

    /** Creates the levels and registers the commands, as a starting server does. */
    public MinecraftServer(Path gameDir) {
        this.worldDir = gameDir.resolve("world");
        // Only the overworld is built in here, while the game also creates the nether and the end
        // by default.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir.resolve("data")));
        for (Identifier id : findDimensionFiles()) {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            JsonObject dimension = readJson("data/" + id.getNamespace() + "/dimension/" + id.getPath() + ".json");
            // Only a type named by an id string is read, and the generator and other fields are
            // ignored, while the game's dimension files may also define the type inline.
            Identifier typeId = Identifier.parse(dimension.get("type").getAsString());
            readJson("data/" + typeId.getNamespace() + "/dimension_type/" + typeId.getPath() + ".json"); // the type must exist
            Path dataDir = worldDir.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath()).resolve("data");
            levels.put(key, new ServerLevel(this, key, dataDir));
        }
        // Commands are registered once, at construction, while NeoForge posts this event again on
        // each data pack reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** The level for a dimension, or null when the server has none. */
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public Collection<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null); }

    /** A message to the server console. */
    public void sendSystemMessage(Component message) { consoleMessages.add(message); }

    /**
     * Console messages are only kept in this list, whereas the game writes them to its log.
     */
    public List<Component> getConsoleMessages() { return consoleMessages; }

    /** Writes every level's dirty saved data. */
    public void saveEverything() { levels.values().forEach(level -> level.getDataStorage().saveAndJoin()); }

    /** Saves, then drops the cached saved data, so it is read back from disk as after a restart. */
    public void restart() {
        saveEverything();
        levels.values().forEach(level -> level.getDataStorage().clearCache());
    }

    private static List<Identifier> findDimensionFiles() {
        List<Identifier> found = new ArrayList<>();
        try {
            // Only dimension files on the classpath are found, while the game loads dimensions
            // from the enabled data packs, the world's own included.
            for (URL root : Collections.list(MinecraftServer.class.getClassLoader().getResources("data"))) {
                List<String> names = new ArrayList<>();
                if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream().forEach(e -> names.add(e.getName()));
                } else {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        files.forEach(f -> names.add(base.relativize(f).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    Matcher m = DIMENSION_FILE.matcher(name);
                    if (m.matches()) found.add(Identifier.fromNamespaceAndPath(m.group(1), m.group(2)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** Reads a JSON data file from the classpath; throws when it is missing. */
    public static JsonObject readJson(String path) {
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing data file " + path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
