// Stand-in for the game's client entry point: loads the mod, starts the server and runs player actions read from stdin.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Unlike the game's real client entry point, which parses launch options and opens the game
 * window, this class loads one mod, starts a server and runs text actions read line by line from
 * standard input.
 */
public final class Main {
    private static final String HELP = "actions: join NAME | hold NAME ITEM [NEW_STACK_COUNT] | sneak NAME on|off | move NAME LEVEL X Y Z [FACING]"
            + " | use NAME | useon NAME X Y Z FACE | look NAME X Y Z | break NAME X Y Z | useonplayer NAME TARGET | cmd NAME|console COMMAND"
            + " | complete NAME PARTIAL | click X Y [BUTTON] | drag X Y [BUTTON] | release X Y [BUTTON] | scroll X Y AMOUNT"
            + " | type TEXT | escape | png FILE | creative | config | save | restart";

    private final Minecraft minecraft = Minecraft.getInstance();
    private final ModContainer mod;
    private final MinecraftServer server;
    private final Map<List<?>, Integer> seen = new IdentityHashMap<>();
    private final Map<ServerPlayer, String> held = new HashMap<>();
    private final Map<ServerPlayer, Container> opened = new HashMap<>();
    private Screen lastScreen;

    private Main(ModContainer mod, MinecraftServer server) {
        this.mod = mod;
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        deleteTree(gameDir.resolve("world")); // blocks are not saved, so each run starts a fresh world
        Class<?> modClass = Class.forName("net.melrilin.pocketrealms.PocketRealms");
        ModContainer mod = ModLoader.load(modClass, gameDir);
        MinecraftServer server = new MinecraftServer(gameDir);
        System.out.println("Loaded mod " + mod.getModId() + "; levels: " + server.getAllLevels());
        System.out.println(HELP);
        Main main = new Main(mod, server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                main.run(line.trim().split("\\s+"), line.stripLeading());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("? " + e.getMessage() + " -- " + HELP);
            }
            main.report();
        }
        server.saveEverything();
    }

    private void run(String[] a, String line) throws IOException {
        Screen screen = minecraft.screen;
        switch (a[0]) {
            case "join" -> {
                ServerPlayer p = server.getPlayerList().placeNewPlayer(a[1]);
                System.out.println("  " + p.getName().getString() + " joined" + (minecraft.player == p ? " (local client)" : ""));
            }
            case "hold" -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(a[2]));
                if (item == null) throw new IllegalArgumentException("no item " + a[2]);
                ServerPlayer p = player(a[1]);
                ItemStack carried = p.getInventory().stream().filter(s -> s.getItem() == item && !s.isEmpty()).findFirst().orElse(null);
                p.hold(a.length > 3 || carried == null ? new ItemStack(item, a.length > 3 ? Integer.parseInt(a[3]) : 1) : carried);
            }
            case "sneak" -> player(a[1]).setShiftKeyDown(a[2].equals("on"));
            case "move" -> {
                ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(a[2])));
                if (level == null) throw new IllegalArgumentException("no level " + a[2]);
                float yaw = a.length > 6 ? facing(a[6]) : player(a[1]).getYRot();
                player(a[1]).snapTo(level, d(a[3]), d(a[4]), d(a[5]), yaw, 0);
            }
            case "use" -> {
                ServerPlayer p = player(a[1]);
                result(p.gameMode.useItem(InteractionHand.MAIN_HAND));
            }
            case "useon" -> {
                ServerPlayer p = player(a[1]);
                BlockPos pos = pos(a, 2);
                BlockHitResult hit = new BlockHitResult(pos.getCenter(), Direction.byName(a[5]), pos);
                result(p.gameMode.useItemOn(InteractionHand.MAIN_HAND, hit));
            }
            case "look" -> System.out.println("  looking at " + player(a[1]).level().getBlockState(pos(a, 2)));
            case "break" -> System.out.println("  broken: " + player(a[1]).gameMode.destroyBlock(pos(a, 2)));
            case "useonplayer" -> result(player(a[1]).interactOn(player(a[2]), InteractionHand.MAIN_HAND));
            case "cmd" -> {
                String command = line.substring(line.indexOf(a[1], 3) + a[1].length()).trim();
                var source = a[1].equals("console") ? server.createCommandSourceStack() : player(a[1]).createCommandSourceStack();
                server.getCommands().performPrefixedCommand(source, command);
            }
            case "complete" -> {
                String partial = line.substring(line.indexOf(a[1], 8) + a[1].length() + 1);
                System.out.println("  suggestions: " + server.getCommands().complete(player(a[1]).createCommandSourceStack(), partial));
            }
            case "click" -> screen().mouseClicked(mouse(a), false);
            case "drag" -> screen().mouseDragged(mouse(a), 0, 0);
            case "release" -> screen().mouseReleased(mouse(a));
            case "scroll" -> screen().mouseScrolled(d(a[1]), d(a[2]), 0, d(a[3]));
            case "type" -> line.substring(5).chars().forEach(c -> screen().charTyped((char) c));
            case "escape" -> screen().keyPressed(256);
            case "png" -> {
                Screenshot.grab(screen(), Path.of(a[1]));
                System.out.println("  wrote " + a[1]);
            }
            case "creative" -> BuiltInRegistries.CREATIVE_MODE_TAB.values().forEach(tab ->
                    System.out.println("  tab " + tab.getDisplayName().getString() + " (icon " + tab.getIconItem().getItem() + "): " + tab.getDisplayItems()));
            case "config" -> minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class)
                    .orElseThrow(() -> new IllegalArgumentException("the mod registers no config screen"))
                    .createScreen(mod, screen));
            case "save" -> {
                server.saveEverything();
                System.out.println("  saved");
            }
            case "restart" -> {
                server.restart();
                System.out.println("  saved and restarted: saved data is read back from disk");
            }
            default -> throw new IllegalArgumentException("unknown action '" + a[0] + "'");
        }
    }

    /** Prints what each player, level and the console received since the last report, and screen changes. */
    private void report() {
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            String who = "  [" + p.getName().getString() + "] ";
            fresh(p.getMessages()).forEach(m -> System.out.println(who + (m.overlay() ? "action bar: " : "chat: ") + m.text().getString()));
            fresh(p.getTeleports()).forEach(t -> System.out.printf("%steleported to %s %.1f %.1f %.1f%n", who, t.level(),
                    t.position().x(), t.position().y(), t.position().z()));
            fresh(p.getUnhandledPayloads()).forEach(pl -> System.out.println(who + "received payload " + pl.type().id()));
            if (p.getOpenContainer() != opened.put(p, p.getOpenContainer()) && p.getOpenContainer() instanceof BlockEntity chest) {
                System.out.println(who + "opened the container at " + xyz(chest.getBlockPos()));
            }
            String hand = p.getItemInHand(InteractionHand.MAIN_HAND).toString();
            String before = held.put(p, hand);
            if (before != null && !hand.equals(before)) System.out.println(who + "holds " + hand);
        }
        for (ServerLevel level : server.getAllLevels()) {
            fresh(level.getSounds()).forEach(s -> System.out.println("  [sound] " + s.sound() + " at " + xyz(s.pos()) + " in " + level));
            fresh(level.getDrops()).forEach(dr -> System.out.println("  [drop] " + dr.stack() + " at " + xyz(dr.pos()) + " in " + level));
        }
        fresh(server.getConsoleMessages()).forEach(m -> System.out.println("  [console] " + m.getString()));
        if (minecraft.screen != lastScreen) {
            lastScreen = minecraft.screen;
            System.out.println(lastScreen == null ? "  [screen] closed"
                    : "  [screen] opened " + lastScreen.getClass().getSimpleName() + " \"" + lastScreen.getTitle().getString() + "\"");
        }
    }

    private <T> List<T> fresh(List<T> all) {
        int from = seen.getOrDefault(all, 0);
        seen.put(all, all.size());
        return all.subList(Math.min(from, all.size()), all.size());
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private Screen screen() {
        if (minecraft.screen == null) throw new IllegalArgumentException("no screen is open");
        return minecraft.screen;
    }

    private void result(Object result) { System.out.println("  result: " + result); }

    private static MouseButtonEvent mouse(String[] a) { return new MouseButtonEvent(d(a[1]), d(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0); }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static String xyz(BlockPos p) { return p.getX() + " " + p.getY() + " " + p.getZ(); }

    private static double d(String s) { return Double.parseDouble(s); }

    private static float facing(String s) {
        return switch (s) {
            case "south" -> 0;
            case "west" -> 90;
            case "north" -> 180;
            case "east" -> 270;
            default -> Float.parseFloat(s);
        };
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
