// Stand-in for NeoForge's ModLoader: loads a mod as the loader does and posts the registrations on its mod bus.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"");

    private ModLoader() {}

    /**
     * Sets the game directory, checks the mod class against META-INF/neoforge.mods.toml, constructs it with
     * a mod bus and its container, then posts the registrations: blocks, items, creative tabs, payloads.
     */
    public static ModContainer load(Class<?> modClass, Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        Mod mod = modClass.getAnnotation(Mod.class);
        String declared = declaredModId();
        if (mod == null || !mod.value().equals(declared)) {
            throw new IllegalStateException(modClass + " is not the @Mod class of mod '" + declared + "'");
        }
        Language.getInstance().loadNamespace(declared);
        Blocks.AIR.defaultBlockState(); // the vanilla blocks and their items exist before any mod's

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(declared) {
            @Override public IEventBus getEventBus() { return modBus; }
        };
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + declared, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + declared + " has no (IEventBus, ModContainer) constructor", e);
        }
        // Only these four registrations are posted, in this order, with nothing after; the real
        // loader fires a RegisterEvent for every registry and then further lifecycle events.
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        return container;
    }

    /**
     * Takes just the first modId found by a regex, where the real loader parses the whole TOML and
     * may load several mods.
     */
    private static String declaredModId() {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("neoforge.mods.toml declares no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
