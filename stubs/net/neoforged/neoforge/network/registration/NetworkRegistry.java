// Stand-in for NeoForge's NetworkRegistry: registered payload types and their delivery across the connection.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                       IPayloadHandler<T> handler, PacketFlow flow) {}

    private static final Map<Identifier, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, flow)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    public static boolean isRegistered(Identifier id, PacketFlow flow) {
        Registration<?> registration = PAYLOADS.get(id);
        return registration != null && registration.flow() == flow;
    }

    /**
     * Sends a payload: encoded with its codec, decoded on the other side and handed to its handler there.
     * A clientbound payload for a player other than the local client's has no client to handle it and is kept.
     */
    public static void send(CustomPacketPayload payload, PacketFlow flow, ServerPlayer player) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        if (registration.flow() != flow) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent " + flow);
        }
        if (flow == PacketFlow.CLIENTBOUND && player != Minecraft.getInstance().player) {
            player.getUnhandledPayloads().add(payload);
            return;
        }
        deliver(registration, payload, player);
    }

    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration, CustomPacketPayload payload,
                                                                ServerPlayer player) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        @SuppressWarnings("unchecked") T typed = (T) payload;
        registration.codec().encode(buffer, typed);
        T received = registration.codec().decode(buffer);
        // The handler runs synchronously inside send, so it has finished before send returns; in
        // NeoForge it runs later, once the packet arrives on the other side.
        registration.handler().handle(received, new IPayloadContext() {
            @Override public Player player() { return player; }

            // Runs the task at once on the calling thread, unlike NeoForge, which queues it for
            // the receiving side's main thread and completes the future later.
            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
