// Stand-in for Minecraft's Screenshot: renders a screen off-screen and saves it as a PNG.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class Screenshot {
    /** Draws a dark background, then the screen with the pointer off-screen, at the screen's size. */
    public static void grab(Screen screen, Path file) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(screen.width, screen.height);
        g.fill(0, 0, screen.width, screen.height, 0xFF1A1A22);
        screen.extractRenderState(g, -1, -1, 0);
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            ImageIO.write(g.image(), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
