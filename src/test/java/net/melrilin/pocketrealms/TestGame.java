package net.melrilin.pocketrealms;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

/** Loads the mod once per test JVM, as the loader does, and starts fresh servers on the stand-in host. */
public final class TestGame {
    /**
     * Lives under target, and the whole directory is wiped before the first load.
     */
    public static final Path GAME_DIR = Path.of("target", "test-game");
    private static ModContainer mod;

    private TestGame() {}

    public static synchronized ModContainer mod() {
        // The synchronized null check loads the mod only once per JVM. Only that first load wipes
        // the whole game directory.
        if (mod == null) {
            delete(GAME_DIR);
            mod = ModLoader.load(PocketRealms.class, GAME_DIR);
        }
        return mod;
    }

    /** A new server on an empty world, with default config and no client screen or player. */
    public static MinecraftServer newServer() {
        // The mod must be loaded before the world and config are wiped and the server is built.
        mod();
        delete(GAME_DIR.resolve("world"));
        // The config is deleted before load(), so load() finds no file and every test starts from
        // default values.
        delete(GAME_DIR.resolve("config"));
        PocketRealmsConfig.load();
        // The client screen and player are reset, so neither carries over from an earlier test.
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().player = null;
        return new MinecraftServer(GAME_DIR);
    }

    /** A player joins; the first one is the local client's. */
    public static ServerPlayer join(MinecraftServer server, String name) {
        return server.getPlayerList().placeNewPlayer(name);
    }

    public static ServerLevel pocket(MinecraftServer server) { return server.getLevel(PocketDimensions.POCKET_DIMENSION_KEY); }

    /** The player takes a new stack of the item in the main hand. */
    public static ItemStack hold(ServerPlayer player, ItemLike item) {
        ItemStack stack = new ItemStack(item);
        player.hold(stack);
        return stack;
    }

    /** The player uses the held item, as a right click in the air. */
    public static InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItem(InteractionHand.MAIN_HAND);
    }

    /** The player uses the held item on a block face. */
    public static InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        return player.gameMode.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(pos.getCenter(), face, pos));
    }

    /** The player types a command. */
    public static void command(ServerPlayer player, String command) {
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** The only (or first) realm of the server's pocket dimension. */
    public static PocketRealmData firstRealm(MinecraftServer server) {
        // Throws NoSuchElementException when no realm exists. With several realms, "first" is
        // whatever getAllRealms yields first.
        return PocketRealmManager.get(pocket(server)).getAllRealms().iterator().next();
    }

    /** A left click at a point of the client's screen. */
    public static void click(double x, double y) {
        Minecraft.getInstance().screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** A left click on the middle of the client's widget with that label. */
    public static void press(String label) {
        List<AbstractWidget> widgets = Minecraft.getInstance().screen.children();
        // Takes the first widget whose label matches exactly. If none matches, the failure lists
        // every label on the screen.
        AbstractWidget w = widgets.stream().filter(c -> c.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError(label + " not in " + widgets.stream().map(c -> c.getMessage().getString()).toList()));
        // Dividing by 2.0 keeps the half pixel. For example, x 10 and width 21 click at 20.5.
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /** The texts the player received, in order. */
    public static List<String> messages(ServerPlayer player) {
        return player.getMessages().stream().map(m -> m.text().getString()).toList();
    }

    public static String lastMessage(ServerPlayer player) {
        List<String> all = messages(player);
        // Returns null, not an exception, when the player has no messages.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static void delete(Path dir) {
        // A missing directory is a no-op.
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk lists a directory before its contents. The reverse sort puts deeper paths
            // first, so each directory is already empty when it is deleted.
            for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
