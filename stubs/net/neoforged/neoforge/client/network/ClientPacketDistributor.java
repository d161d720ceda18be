// Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the local client to the server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Delivered in process as the local player; the game sends over the client connection.
        ServerPlayer sender = (ServerPlayer) Minecraft.getInstance().player;
        if (sender == null) throw new IllegalStateException("No local player is connected");
        NetworkRegistry.send(payload, PacketFlow.SERVERBOUND, sender);
        for (CustomPacketPayload p : payloads) NetworkRegistry.send(p, PacketFlow.SERVERBOUND, sender);
    }
}
