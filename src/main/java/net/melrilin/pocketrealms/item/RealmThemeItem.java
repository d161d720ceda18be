/*
 * An item tied to one fixed RealmTheme that, when its owner uses it inside their own realm, stores
 * the theme on that realm's data and rebuilds the main room and each generated sub-room with it.
 * Checks run in order: client side, server player, pocket dimension, containing realm, ownership.
 * Each failed check after the first two sends a red action-bar message and returns FAIL without
 * using up the item. On success the manager is marked dirty, one item is removed from the held
 * stack and a message in the theme's colour confirms the change.
 */
package net.melrilin.pocketrealms.item;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.melrilin.pocketrealms.dimension.RoomGenerator;
import net.melrilin.pocketrealms.dimension.SubRoomData;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A one-time-use item that rethemes the player's current pocket realm.
 * Consumed on use. Can only be used inside a pocket realm world.
 */
public class RealmThemeItem extends Item {

    /**
     * Set at construction, so every use of this item applies the same theme.
     */
    private final RealmTheme theme;

    public RealmThemeItem(RealmTheme theme, Properties settings) {
        super(settings);
        this.theme = theme;
    }

    public RealmTheme getTheme() {
        return theme;
    }

    @Override
    public InteractionResult use(Level world, Player user, InteractionHand hand) {
        // The client changes nothing; realm data and blocks are changed only on the server.
        if (world.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // The messages below need a ServerPlayer, so any other Player gets PASS with no effect.
        if (!(user instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }

        // Must be in pocket realms dimension
        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            player.sendSystemMessage(
                Component.literal("Themes can only be applied inside a pocket realm!")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // This cast follows from the isClientSide check above having returned false.
        ServerLevel serverWorld = (ServerLevel) world;
        PocketRealmManager manager = PocketRealmManager.get(serverWorld);

        // Find the realm at player's position
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, player.blockPosition());
        // Null means no realm was found at the player's block position, so nothing is changed.
        if (realm == null) {
            player.sendSystemMessage(
                Component.literal("You must be inside a pocket realm!")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // Check ownership
        if (!realm.getOwnerId().equals(player.getUUID())) {
            player.sendSystemMessage(
                Component.literal("You can only retheme your own realm!")
                    .withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        // Apply theme: update data and regenerate block structure
        realm.setTheme(theme);

        // Regenerate main room with new theme
        RoomGenerator.generateRoom(
            serverWorld, realm.getRoomPosition(),
            realm.getEffectiveRoomSize(), realm.getTier(),
            theme, realm.getWallDesign(), realm.getFloorDesign(), realm.getCeilingDesign(),
            realm.getShape(), realm.isLightsEnabled(), false);

        // Regenerate any generated sub-rooms with new theme
        for (SubRoomData subRoom : realm.getSubRooms()) {
            if (subRoom.isGenerated()) {
                // Sub-rooms reuse the main room's size, tier, designs, shape and lighting,
                // differing only in origin; rooms not yet generated are skipped.
                RoomGenerator.generateRoom(
                    serverWorld, subRoom.getOrigin(),
                    realm.getEffectiveRoomSize(), realm.getTier(),
                    theme, realm.getWallDesign(), realm.getFloorDesign(), realm.getCeilingDesign(),
                    realm.getShape(), realm.isLightsEnabled(), false);
            }
        }

        // Marks the realm data as changed so the new theme is saved with it.
        manager.setDirty();

        // Consume the item
        ItemStack stack = user.getItemInHand(hand);
        // Reached only after every check has passed, so a failed use never uses up the item.
        stack.shrink(1);

        player.sendSystemMessage(
            Component.literal("Applied " + theme.getDisplayName() + " theme!")
                .withStyle(theme.getColor()), true);

        return InteractionResult.SUCCESS;
    }
}
