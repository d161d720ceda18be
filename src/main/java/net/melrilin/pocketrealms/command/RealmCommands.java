/*
 * Registers the /realm command tree with Brigadier and implements its handlers. Owners manage a
 * friend list with permission tiers for the realm they stand in, and friends teleport into an
 * owner's realm. Each friend-management handler runs the same steps in order: get the calling
 * player, find the realm containing them in the pocket dimension, require that they own it,
 * resolve the named player among those online, then change the realm and call setDirty on its
 * manager. Handlers return 1 on success, or 0 after err sends a red failure message.
 */
package net.melrilin.pocketrealms.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Locale;
import java.util.UUID;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.friend.FriendEntry;
import net.melrilin.pocketrealms.friend.FriendPermission;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class RealmCommands {

    /**
     * Suggests each FriendPermission constant's name in lower case for the tier argument.
     * Locale.ROOT keeps the lowering independent of the server's default locale. Suggestions are
     * only hints: whatever is typed still goes to FriendPermission.fromName.
     */
    private static final SuggestionProvider<CommandSourceStack> TIER_SUGGESTIONS =
            (ctx, builder) -> {
                for (FriendPermission p : FriendPermission.values()) {
                    builder.suggest(p.name().toLowerCase(Locale.ROOT));
                }
                return builder.buildFuture();
            };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds /realm friend add <player> [tier], remove <player>, list, setperm <player>
        // <tier>, and /realm visit <player>. StringArgumentType.word() makes names and tiers
        // single tokens without spaces. add without a tier passes "VISITOR" to the same handler,
        // so both forms share one path.
        event.getDispatcher().register(
                Commands.literal("realm")
                        .then(Commands.literal("friend")
                                .then(Commands.literal("add")
                                        .then(Commands.argument("player", StringArgumentType.word())
                                                .executes(ctx -> addFriend(ctx, "VISITOR"))
                                                .then(Commands.argument("tier", StringArgumentType.word())
                                                        .suggests(TIER_SUGGESTIONS)
                                                        .executes(ctx -> addFriend(ctx, StringArgumentType.getString(ctx, "tier"))))))
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("player", StringArgumentType.word())
                                                .executes(RealmCommands::removeFriend)))
                                .then(Commands.literal("list")
                                        .executes(RealmCommands::listFriends))
                                .then(Commands.literal("setperm")
                                        .then(Commands.argument("player", StringArgumentType.word())
                                                .then(Commands.argument("tier", StringArgumentType.word())
                                                        .suggests(TIER_SUGGESTIONS)
                                                        .executes(RealmCommands::setperm)))))
                        .then(Commands.literal("visit")
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .executes(RealmCommands::visit)))
        );
    }

    /**
     * Only players currently online are found, so an offline player's name makes every caller fail
     * with 'not found', even if that player is already on a friend list.
     */
    private static UUID resolvePlayerId(MinecraftServer server, String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        return p != null ? p.getUUID() : null;
    }

    /**
     * Yields null when the player is outside the pocket dimension or its level is not loaded.
     * Otherwise it returns whatever findContainingRealm gives for the player's block position, and
     * callers treat null as 'not in a realm'.
     */
    private static PocketRealmData getCurrentRealm(ServerPlayer player) {
        if (!player.level().dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) return null;
        var pocketWorld = player.level().getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        if (pocketWorld == null) return null;
        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);
        return PocketRealmManager.findContainingRealm(manager, player.blockPosition());
    }

    /**
     * Checks run in a fixed order: realm, ownership, online lookup, self-add, then cap. The first
     * rule that fails decides the message.
     */
    private static int addFriend(CommandContext<CommandSourceStack> ctx, String tierName) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "player");

        PocketRealmData realm = getCurrentRealm(player);
        if (realm == null) {
            err(ctx, "You must be inside your realm to manage friends.");
            return 0;
        }
        if (!realm.getOwnerId().equals(player.getUUID())) {
            err(ctx, "Only the realm owner can manage friends.");
            return 0;
        }

        UUID friendId = resolvePlayerId(player.level().getServer(), name);
        if (friendId == null) {
            err(ctx, "Player '" + name + "' not found.");
            return 0;
        }
        if (friendId.equals(player.getUUID())) {
            err(ctx, "Can't add yourself as a friend.");
            return 0;
        }

        // Enforce config-driven cap; re-adding an existing friend is still allowed.
        int cap = PocketRealmsConfig.get().maxFriendsPerRealm;
        // Example: with a cap of 10 and ten friends listed, an unlisted name fails here, while a
        // listed name falls through to addFriend. A list already over the cap keeps its size.
        if (realm.getFriends().size() >= cap
                && realm.getFriend(friendId) == null) {
            err(ctx, "Friend limit reached (" + cap + "). Remove one first.");
            return 0;
        }

        FriendPermission tier = FriendPermission.fromName(tierName);
        realm.addFriend(friendId, name, tier);
        // After the in-memory edit to the realm, the manager that holds it is flagged as changed.
        var pocketWorld = player.level().getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        PocketRealmManager.get(pocketWorld).setDirty();

        ok(ctx, "Added " + name + " as " + tier.getDisplayName());

        // The added player is notified only if they are online under that name. The owner's reply
        // has already been sent either way.
        ServerPlayer added = player.level().getServer().getPlayerList().getPlayerByName(name);
        if (added != null) {
            added.sendSystemMessage(Component.literal(
                    player.getName().getString() + " added you as " + tier.getDisplayName()
                            + " to their realm"
            ).withStyle(tier.getColor()));
        }
        return 1;
    }

    private static int removeFriend(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "player");

        PocketRealmData realm = getCurrentRealm(player);
        if (realm == null) { err(ctx, "You must be inside your realm to manage friends."); return 0; }
        if (!realm.getOwnerId().equals(player.getUUID())) { err(ctx, "Only the realm owner can manage friends."); return 0; }

        UUID friendId = resolvePlayerId(player.level().getServer(), name);
        if (friendId == null) { err(ctx, "Player '" + name + "' not found."); return 0; }

        // removeFriend's boolean separates an unlisted player from a real removal, so setDirty
        // runs only when an entry was dropped.
        if (!realm.removeFriend(friendId)) { err(ctx, name + " isn't on your friends list."); return 0; }
        var pocketWorld = player.level().getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        PocketRealmManager.get(pocketWorld).setDirty();

        ok(ctx, "Removed " + name + " from friends");
        return 1;
    }

    private static int listFriends(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        PocketRealmData realm = getCurrentRealm(player);
        if (realm == null) { err(ctx, "You must be inside your realm."); return 0; }
        if (!realm.getOwnerId().equals(player.getUUID())) { err(ctx, "Only the owner can list friends."); return 0; }

        // An empty list still returns 1, so 'no friends' counts as success rather than an error.
        if (realm.getFriends().isEmpty()) { ok(ctx, "No friends in this realm."); return 1; }

        ctx.getSource().sendSuccess(() ->
                Component.literal("Friends in this realm:").withStyle(ChatFormatting.GOLD), false);
        for (FriendEntry f : realm.getFriends()) {
            ctx.getSource().sendSuccess(() ->
                    Component.literal(" • " + f.friendName() + " — ")
                            .append(Component.literal(f.permission().getDisplayName())
                                    .withStyle(f.permission().getColor())), false);
        }
        return 1;
    }

    /**
     * Unlike addFriend, this never creates an entry and has no cap check. It relies on
     * setFriendPermission returning false for unlisted players.
     */
    private static int setperm(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "player");
        String tierName = StringArgumentType.getString(ctx, "tier");

        PocketRealmData realm = getCurrentRealm(player);
        if (realm == null) { err(ctx, "You must be inside your realm."); return 0; }
        if (!realm.getOwnerId().equals(player.getUUID())) { err(ctx, "Only the owner can change permissions."); return 0; }

        UUID friendId = resolvePlayerId(player.level().getServer(), name);
        if (friendId == null) { err(ctx, "Player '" + name + "' not found."); return 0; }

        FriendPermission tier = FriendPermission.fromName(tierName);
        if (!realm.setFriendPermission(friendId, tier)) { err(ctx, name + " isn't on your friends list."); return 0; }
        var pocketWorld = player.level().getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        PocketRealmManager.get(pocketWorld).setDirty();

        ok(ctx, "Set " + name + " to " + tier.getDisplayName());
        return 1;
    }

    /**
     * The caller can stand anywhere. The owner must be online for the name lookup and must own a
     * realm that lists the caller as a friend, and that realm must be generated.
     */
    private static int visit(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(ctx, "player");

        UUID ownerId = resolvePlayerId(player.level().getServer(), name);
        if (ownerId == null) { err(ctx, "Player '" + name + "' not found."); return 0; }

        var pocketWorld = player.level().getServer().getLevel(PocketDimensions.POCKET_DIMENSION_KEY);
        if (pocketWorld == null) { err(ctx, "Pocket dimension unavailable."); return 0; }
        PocketRealmManager manager = PocketRealmManager.get(pocketWorld);

        PocketRealmData target = null;
        // Stops at the first realm owned by that player whose friend list contains the caller, so
        // list order decides between several matches.
        for (PocketRealmData r : manager.getAllRealms()) {
            if (r.getOwnerId().equals(ownerId) && r.isFriend(player.getUUID())) {
                target = r;
                break;
            }
        }
        if (target == null) { err(ctx, name + " hasn't added you as a friend."); return 0; }
        if (!target.isGenerated()) { err(ctx, name + "'s realm hasn't been generated yet."); return 0; }

        // The current dimension, position and rotation are saved before teleporting, so the return
        // point is where the caller left from.
        manager.setReturnPosition(player.getUUID(), player.level().dimension(),
                player.blockPosition(), player.getYRot(), player.getXRot());
        manager.setDirty();

        BlockPos roomPos = target.getRoomPosition();
        int size = target.getEffectiveRoomSize();
        // Try spawn marker first
        BlockPos markerPos = target.getSpawnMarkerPos();
        BlockPos spawnPos;
        if (markerPos != null) {
            spawnPos = markerPos.above();
        } else {
            // With no marker, the player spawns at the room's horizontal centre, one block up. For
            // example, size 16 and roomPos (100, 64, 200) give (108, 65, 208). Integer division
            // gives size 15 an offset of 7.
            spawnPos = roomPos.offset(size / 2, 1, size / 2);
        }

        // getCenter adds 0.5 on each axis, so the example lands at (108.5, 65.5, 208.5). Velocity
        // and rotation carry over, and DO_NOTHING runs no follow-up action.
        var transition = new TeleportTransition(
                pocketWorld,
                spawnPos.getCenter(),
                player.getDeltaMovement(),
                player.getYRot(),
                player.getXRot(),
                TeleportTransition.DO_NOTHING);
        player.teleport(transition);

        // The caller's tier is read for their own reply and, when the config enables it, for the
        // owner's notice shown in that tier's colour.
        FriendPermission tier = target.getFriendPermission(player.getUUID());
        ok(ctx, "Visiting " + name + "'s realm (" + tier.getDisplayName() + ")");
        if (PocketRealmsConfig.get().notifyOwnerOnFriendVisit) {
            player.level().getServer().getPlayerList().getPlayerByName(name).sendSystemMessage(Component.literal(
                    player.getName().getString() + " is visiting your realm as " + tier.getDisplayName()
            ).withStyle(tier.getColor()));
        }
        return 1;
    }

    /**
     * Sends a red failure message. Every caller returns 0 right after it.
     */
    private static void err(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendFailure(Component.literal(msg).withStyle(ChatFormatting.RED));
    }

    /**
     * The false flag keeps this feedback from being broadcast to other operators.
     */
    private static void ok(CommandContext<CommandSourceStack> ctx, String msg) {
        ctx.getSource().sendSuccess(() ->
                Component.literal(msg).withStyle(ChatFormatting.GREEN), false);
    }
}
