// Stand-in for Minecraft's ServerPlayer: a connected player, keeping what the game sends it in order.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    /** A system message; overlay ones show on the action bar. */
    public record Message(Component text, boolean overlay) {}

    /** A teleport the player went through. */
    public record Teleport(ServerLevel level, Vec3 position) {}

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final MinecraftServer server;
    private final List<Message> messages = new ArrayList<>();
    private final List<Teleport> teleports = new ArrayList<>();
    private final List<CustomPacketPayload> payloads = new ArrayList<>();
    private Container openContainer;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), Component.literal(name), level);
        this.server = server;
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public MinecraftServer getServer() { return server; }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /**
     * Kept in a list here instead of being sent to a client as the game does.
     */
    public void sendSystemMessage(Component message, boolean overlay) { messages.add(new Message(message, overlay)); }

    @Override public ServerPlayer teleport(TeleportTransition transition) {
        super.teleport(transition);
        teleports.add(new Teleport(transition.newLevel(), transition.position()));
        return this;
    }

    /** Opens a container's menu for this player. */
    public void openMenu(Container container) { this.openContainer = container; }

    public Container getOpenContainer() { return openContainer; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this); }

    public List<Message> getMessages() { return messages; }

    public List<Teleport> getTeleports() { return teleports; }

    /** Payloads sent to this player's client while it is not the local one, so nobody handled them. */
    public List<CustomPacketPayload> getUnhandledPayloads() { return payloads; }

    @Override public String toString() { return getName().getString(); }
}
