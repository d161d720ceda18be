// Stand-in for Minecraft's PlayerList: the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** A player logs in and appears in the overworld at 0 64 0; the first one is the local client's. */
    public ServerPlayer placeNewPlayer(String name) {
        if (getPlayerByName(name) != null) throw new IllegalStateException(name + " is already online");
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name);
        player.snapTo(server.overworld(), 0.5, 64, 0.5, 0, 0);
        players.add(player);
        // Unlike the game, the server list sets the client's own player here.
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = player;
        return player;
    }

    /** The online player with this name (any case), or null. */
    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getName().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<ServerPlayer> getPlayers() { return players; }
}
