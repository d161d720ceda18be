/*
 * Boots the mod when the loader constructs it: it loads the config, attaches the block, item and
 * creative-tab registers and the networking listener to the mod bus, and hooks the protection and
 * command handlers onto the game-wide bus. The client bootstrap and the config screen are added on
 * clients only.
 */
package net.melrilin.pocketrealms;

import net.melrilin.pocketrealms.block.ModBlocks;
import net.melrilin.pocketrealms.client.PocketRealmsClient;
import net.melrilin.pocketrealms.command.RealmCommands;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.config.PocketRealmsConfigScreen;
import net.melrilin.pocketrealms.event.BlockProtectionHandler;
import net.melrilin.pocketrealms.item.ModItemGroups;
import net.melrilin.pocketrealms.item.ModItems;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("pocketrealms")
public class PocketRealms {
    public static final String MOD_ID = "pocketrealms";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public PocketRealms(IEventBus modBus, ModContainer container) {
        LOGGER.info("Initializing Pocket Realms...");

        PocketRealmsConfig.load();

        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModItemGroups.TABS.register(modBus);
        modBus.addListener(ModNetworking::register);

        // Passing classes rather than instances subscribes their static handler methods.
        NeoForge.EVENT_BUS.register(BlockProtectionHandler.class);
        NeoForge.EVENT_BUS.register(RealmCommands.class);

        // The physical-side check keeps a dedicated server from loading the client bootstrap or
        // screen classes.
        if (FMLEnvironment.getDist().isClient()) {
            PocketRealmsClient.bootstrap(modBus);

            // The factory ignores the game instance and builds the screen on top of the parent
            // screen it is given.
            container.registerExtensionPoint(IConfigScreenFactory.class,
                    (mc, parent) -> PocketRealmsConfigScreen.build(parent));
        }

        LOGGER.info("Pocket Realms initialized successfully!");
    }
}
