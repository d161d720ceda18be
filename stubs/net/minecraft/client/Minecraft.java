// Stand-in for Minecraft's client: the local player, the open screen and a fixed GUI-scaled window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /** Window size in GUI pixels (a 1280x720 window at GUI scale 2). */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /** The open screen, or null when none is open. */
    public Screen screen;
    /** The local client's player; client and server share one process in the stand-in. */
    public Player player;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Opens a screen (initialised with the window's size), or closes the current one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
