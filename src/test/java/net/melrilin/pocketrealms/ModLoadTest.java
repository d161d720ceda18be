/*
 * Checks in one pass that loading the mod through the loader and starting a server wires up every
 * kind of registration. It covers registered items and blocks, the creative tab and its contents,
 * network payloads in both directions, the realm command and the config screen extension. It ends
 * by posting a block break event on the game bus to show that the protection handler is
 * subscribed. TestGame.mod loads the mod once per JVM, and newServer then gives an empty world
 * with default config.
 */
package net.melrilin.pocketrealms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.block.RealmDoorwayBlock;
import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.item.RealmKeyItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

class ModLoadTest {
    /**
     * Builds ids in the mod's "pocketrealms" namespace, the namespace in which the registries and
     * payload lookups below are queried.
     */
    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("pocketrealms", path); }

    @Test
    void theModRegistersEverythingWhenLoadedAsTheLoaderLoadsIt() {
        // The container is kept because the config screen factory is read from its custom
        // extensions further down.
        var mod = TestGame.mod();
        MinecraftServer server = TestGame.newServer();

        assertInstanceOf(RealmKeyItem.class, BuiltInRegistries.ITEM.getValue(id("coal_key")));
        assertInstanceOf(RealmDoorwayBlock.class, BuiltInRegistries.BLOCK.getValue(id("realm_doorway")));
        assertTrue(BuiltInRegistries.ITEM.getValue(id("spawn_marker")) != null);

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("pocket_realms_group"));
        assertEquals("Pocket Realms", tab.getDisplayName().getString());
        // Items are compared by their toString form, which the assertion expects to be the
        // namespaced id such as "pocketrealms:coal_key".
        List<String> listed = tab.getDisplayItems().stream().map(s -> s.getItem().toString()).toList();
        assertTrue(listed.containsAll(List.of("pocketrealms:coal_key", "pocketrealms:diamond_key",
                "pocketrealms:spawn_marker", "pocketrealms:realm_capture_marker")), listed.toString());

        for (String payload : List.of("select_wall", "select_floor", "select_ceiling", "select_shape", "set_lights",
                "set_edit_mode", "request_friends_list", "add_friend", "remove_friend", "set_friend_perm")) {
            // The payload name doubles as the failure message, so a failing run names the payload
            // that is missing.
            assertTrue(NetworkRegistry.isRegistered(id(payload), PacketFlow.SERVERBOUND), payload);
        }
        assertTrue(NetworkRegistry.isRegistered(id("open_wall_selector"), PacketFlow.CLIENTBOUND));
        assertTrue(NetworkRegistry.isRegistered(id("open_friends_list"), PacketFlow.CLIENTBOUND));

        // Looks only at the top-level children of the command tree for a node named "realm".
        assertTrue(server.getCommands().getDispatcher().getRoot().getChildren().stream().anyMatch(n -> n.getName().equals("realm")));
        assertTrue(mod.getCustomExtension(IConfigScreenFactory.class).isPresent());

        // The protection handler is on the game bus: a stranger's break inside a realm is cancelled.
        ServerLevel pocket = server.getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        // Both UUIDs are random, so the player who joins next matches neither of them and counts
        // as a stranger to this realm.
        PocketRealmData realm = PocketRealmManager.get(pocket).getOrCreateRealm(UUID.randomUUID(), UUID.randomUUID(), RealmKeyItem.KeyTier.COAL);
        ServerPlayer stranger = TestGame.join(server, "stranger");
        // The target is offset 2, 1, 2 from the room position. post returns the same event object,
        // so its cancelled flag can be read afterwards.
        BreakBlockEvent event = NeoForge.EVENT_BUS.post(new BreakBlockEvent(pocket, realm.getRoomPosition().offset(2, 1, 2), stranger));
        assertTrue(event.isCanceled());
    }
}
