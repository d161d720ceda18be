/*
 * Asks the player to confirm a shape change before sending it to the server, and then returns to
 * the screen that opened it. Confirming sends the shape id and, if the checkbox is ticked, stores
 * and saves the suppressShapeWarning config flag first. Cancelling, pressing Escape or any other
 * close path goes to cancel, which returns to the parent without sending anything.
 */
package net.melrilin.pocketrealms.client;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Confirmation dialog shown before sending a shape change to the server.
 * Warns the player that changing shape may delete items in regions outside
 * the new footprint. A "don't show again" checkbox persists in the config.
 */
public class ShapeChangeWarningScreen extends Screen {

    private final Screen parent;
    private final String shapeId;
    private Checkbox suppressBox;

    public ShapeChangeWarningScreen(Screen parent, String shapeId) {
        super(Component.literal("Confirm Shape Change"));
        this.parent = parent;
        this.shapeId = shapeId;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int cy = height / 2;

        suppressBox = Checkbox.builder(Component.literal("Don't show this warning again"), font)
            .pos(cx - 110, cy + 30).build();
        addRenderableWidget(suppressBox);

        addRenderableWidget(Button.builder(
            Component.literal("Apply Anyway").withStyle(ChatFormatting.YELLOW),
            b -> confirm())
            .bounds(cx - 110, cy + 60, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> cancel())
            .bounds(cx + 10, cy + 60, 100, 20).build());
    }

    private void confirm() {
        // The flag is written only on confirm, so ticking the box and then cancelling leaves the
        // warning enabled.
        if (suppressBox != null && suppressBox.selected()) {
            PocketRealmsConfig.get().suppressShapeWarning = true;
            PocketRealmsConfig.save();
        }
        // The packet is sent before switching screens, so the parent reappears only after the
        // request has gone out.
        ClientPacketDistributor.sendToServer(new ModNetworking.SelectShapePayload(shapeId));
        Minecraft.getInstance().setScreen(parent);
    }

    private void cancel() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void onClose() {
        cancel();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        // All text and widgets are placed relative to the screen centre: the title at cy-60, the
        // warning lines at cy-30, cy-15 and cy, the checkbox at cy+30 and the buttons at cy+60, so
        // the rows never overlap at any window size.
        int cx = width / 2;
        int cy = height / 2;
        g.centeredText(font,
            Component.literal("Warning: Shape Change").withStyle(ChatFormatting.GOLD),
            cx, cy - 60, 0xFFFFFFFF);
        g.centeredText(font,
            Component.literal("Items in regions outside the new shape may disappear."),
            cx, cy - 30, 0xFFFFFFFF);
        g.centeredText(font,
            Component.literal("Walls and ceiling will regenerate; interior contents inside")
                .withStyle(ChatFormatting.GRAY),
            cx, cy - 15, 0xFFAAAAAA);
        g.centeredText(font,
            Component.literal("the new footprint stay intact.").withStyle(ChatFormatting.GRAY),
            cx, cy, 0xFFAAAAAA);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
