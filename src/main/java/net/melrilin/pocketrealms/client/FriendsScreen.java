/*
 * Shows the player's friends, parsed from a JSON string, and sends add, remove and
 * permission-cycle requests to the server. The constructor and refresh both route through
 * loadFriends, which is the only place the friends list is assigned. init builds one permission
 * button and one remove button per friend, and extractRenderState draws each name using the same
 * row geometry, so both must iterate the same list. The buttons never edit the local list; rows
 * change only when refresh supplies new JSON.
 */
package net.melrilin.pocketrealms.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.melrilin.pocketrealms.friend.FriendPermission;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class FriendsScreen extends Screen {

    /**
     * Rows start at y=80 and step 24 pixels, so the third friend sits at 80 + 2*24 = 128 in both
     * init and extractRenderState, keeping names aligned with their buttons.
     */
    private static final int ROW_H = 24;
    private static final int LIST_PAD_Y = 80;
    private static final Gson GSON = new Gson();
    private static final Type LIST_TYPE = new TypeToken<List<ModNetworking.FriendDto>>() {}.getType();

    private List<ModNetworking.FriendDto> friends;
    private EditBox addNameBox;

    public FriendsScreen(String friendsJson) {
        super(Component.literal("Friends"));
        loadFriends(friendsJson);
    }

    /**
     * Leaves friends non-null in every case, so init and extractRenderState can iterate without
     * null checks.
     */
    private void loadFriends(String json) {
        try {
            friends = GSON.fromJson(json, LIST_TYPE);
            // Gson yields null rather than a list for some inputs, such as a JSON null, so that
            // result also becomes an empty list.
            if (friends == null) friends = new ArrayList<>();
        } catch (Exception e) {
            friends = new ArrayList<>();
        }
    }

    public void refresh(String friendsJson) {
        loadFriends(friendsJson);
        // rebuildWidgets reruns init, so the button rows are regenerated to match the newly parsed
        // list instead of the old one.
        rebuildWidgets();
    }

    @Override
    protected void init() {
        int addW = 180;
        // Offsets the 180-wide box left so the box, a 4-pixel gap and the 60-wide Add button sit
        // roughly centred; at width 400, the box starts at x=75 and the button spans 259 to 319.
        int addX = width / 2 - addW / 2 - 35;
        addNameBox = new EditBox(font, addX, 30, addW, 20, Component.literal("Player name"));
        // Sixteen characters is the longest Minecraft player name.
        addNameBox.setMaxLength(16);
        addNameBox.setHint(Component.literal("Player name..."));
        addRenderableWidget(addNameBox);

        addRenderableWidget(Button.builder(Component.literal("Add"), b -> doAdd())
            .bounds(addX + addW + 4, 30, 60, 20).build());

        int rowY = LIST_PAD_Y;
        for (ModNetworking.FriendDto f : friends) {
            // The permission is read once when the widgets are built, and the cycle lambda
            // captures that value, so the label and the next value sent stay fixed until the
            // widgets are rebuilt.
            FriendPermission perm = FriendPermission.fromName(f.perm());
            // Each row spans 300 pixels from 200 left of centre: the name at +4, the permission
            // button at +180 to +260, and the remove button at +270 to +300.
            int rowX = width / 2 - 200;

            Button cycleBtn = Button.builder(
                Component.literal(perm.getDisplayName()).withStyle(perm.getColor()),
                b -> doCycle(f, perm))
                .bounds(rowX + 180, rowY, 80, 20).build();
            addRenderableWidget(cycleBtn);

            Button removeBtn = Button.builder(
                Component.literal("X").withStyle(ChatFormatting.RED),
                b -> doRemove(f))
                .bounds(rowX + 270, rowY, 30, 20).build();
            addRenderableWidget(removeBtn);

            rowY += ROW_H;
        }

        addRenderableWidget(Button.builder(Component.literal("Back"), b -> onClose())
            .bounds(width / 2 - 50, height - 28, 100, 20).build());
    }

    private void doAdd() {
        String name = addNameBox.getValue().trim();
        // Blank or whitespace-only input sends nothing and leaves the box unchanged.
        if (name.isEmpty()) return;
        ClientPacketDistributor.sendToServer(new ModNetworking.AddFriendPayload(name));
        addNameBox.setValue("");
    }

    private void doRemove(ModNetworking.FriendDto f) {
        ClientPacketDistributor.sendToServer(new ModNetworking.RemoveFriendPayload(f.id()));
    }

    private void doCycle(ModNetworking.FriendDto f, FriendPermission current) {
        FriendPermission next = current.cycle();
        // Sends the enum constant's name string; the server echoes it back as the perm field,
        // which fromName turns into a permission again.
        ClientPacketDistributor.sendToServer(
            new ModNetworking.SetFriendPermPayload(f.id(), next.name()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 12, 0xFFFFFFFF);

        // With no friends, no rows are drawn, and only the hint appears, where the first row would
        // be.
        if (friends.isEmpty()) {
            graphics.centeredText(font,
                Component.literal("No friends yet \u2014 add one above").withStyle(ChatFormatting.GRAY),
                width / 2, LIST_PAD_Y + 6, 0xFFAAAAAA);
            return;
        }

        int rowY = LIST_PAD_Y;
        int rowX = width / 2 - 200;
        for (ModNetworking.FriendDto f : friends) {
            graphics.text(font, Component.literal(f.name()), rowX + 4, rowY + 6, 0xFFFFFFFF);
            rowY += ROW_H;
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
