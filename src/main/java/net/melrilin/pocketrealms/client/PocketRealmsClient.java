/*
 * Receives the server's open-screen payloads and turns them into client screens. Each handler
 * defers its work with enqueueWork so the screen change runs on the client's main thread rather
 * than the network thread. A friends-list payload reuses an already open FriendsScreen via
 * refresh, and otherwise opens a new one.
 */
package net.melrilin.pocketrealms.client;

import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PocketRealmsClient {

    public static void bootstrap(IEventBus modBus) {
    }

    public static void handleOpenWallSelector(ModNetworking.OpenWallSelectorPayload pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> Minecraft.getInstance().setScreen(new WallSelectorScreen(
            pkt.currentWallId(), pkt.currentFloorId(), pkt.currentCeilingId(),
            pkt.currentShapeId(), pkt.lightsEnabled(), pkt.editModeEnabled())));
    }

    public static void handleOpenFriendsList(ModNetworking.OpenFriendsListPayload pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            Screen cur = mc.screen;
            // Updating the open screen in place keeps the player on the same screen, and leaves
            // the text typed in the add box, instead of stacking a fresh copy.
            if (cur instanceof FriendsScreen fs) {
                fs.refresh(pkt.friendsJson());
            } else {
                mc.setScreen(new FriendsScreen(pkt.friendsJson()));
            }
        });
    }
}
