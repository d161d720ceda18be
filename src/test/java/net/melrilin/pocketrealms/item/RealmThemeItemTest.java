/*
 * Checks the theme item end to end on a test server. Used by the realm's owner inside her realm,
 * it succeeds and sets the realm's theme. It rebuilds the room with the theme's blocks while
 * keeping the chosen wall design, uses up the item and sends a confirmation. Used by someone else,
 * at a pocket-level spot outside any realm, or in the overworld, it fails with a different message
 * for each case and changes neither the item nor the theme.
 */
package net.melrilin.pocketrealms.item;

import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;

class RealmThemeItemTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;
    private PocketRealmData realm;

    /** Alice's coal realm, rebuilt as a brick-walled circle by entering with her key while sneaking. */
    @BeforeEach
    void enterACustomizedRealm() {
        // A new server for each test keeps realms, inventories and messages from carrying over
        // between tests.
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        use(alice);
        realm = firstRealm(server);
        // The design and shape are changed before the sneaking use, so the theme test can check
        // that a rebuild keeps them.
        realm.setWallDesignId("bricks");
        realm.setShapeId("circle");
        alice.setShiftKeyDown(true);
        use(alice);
        // Sneaking is turned off again so that the theme item's use in each test is a normal use.
        alice.setShiftKeyDown(false);
    }

    @Test
    void aThemeItemRebuildsTheRoomWithItsCornersAndLightsKeepingDesignsAndShape() {
        ItemStack item = hold(alice, ModItems.NETHER_THEME.get());

        assertEquals(InteractionResult.SUCCESS, use(alice));

        // Positions are offsets from the room's stored origin, so the checks hold wherever the
        // realm was placed.
        BlockPos o = realm.getRoomPosition();
        assertEquals(RealmTheme.NETHER, realm.getTheme());
        // Offset (0, 3, 1) must hold upright basalt from the theme, while (0, 3, 2), the next
        // block along z, keeps the bricks design, so the theme replaces only some blocks.
        assertEquals(Blocks.BASALT.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y),
                pocket.getBlockState(o.offset(0, 3, 1)));
        assertEquals(Blocks.BRICKS.defaultBlockState(), pocket.getBlockState(o.offset(0, 3, 2)));
        // The lantern must carry HANGING=true; a plain soul lantern state would not match.
        assertEquals(Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true), pocket.getBlockState(o.offset(2, 5, 2)));
        // A count of 0 shows that the single held item was used up by a successful use.
        assertEquals(0, item.getCount());
        assertEquals("Applied Nether theme!", lastMessage(alice));
    }

    @Test
    void refusalsKeepTheItem() {
        ServerPlayer bob = join(server, "bob");
        ItemStack item = hold(bob, ModItems.END_THEME.get());
        // Bob stands where alice stands, inside her realm, so he meets the ownership refusal
        // rather than a location refusal.
        bob.snapTo(pocket, alice.position().x(), alice.position().y(), alice.position().z(), 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You can only retheme your own realm!", lastMessage(bob));

        // This point in the pocket level is expected to lie outside any realm, which gives a
        // different message from the overworld case below.
        bob.snapTo(pocket, 500, 65, 500, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You must be inside a pocket realm!", lastMessage(bob));

        bob.snapTo(server.overworld(), 2, 65, 2, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("Themes can only be applied inside a pocket realm!", lastMessage(bob));

        // After three refusals the item is still there and the theme is still DEFAULT, so no
        // refusal uses up the item or applies anything. Changing the wall design and shape in
        // setup did not change the theme either.
        assertEquals(1, item.getCount());
        assertEquals(RealmTheme.DEFAULT, realm.getTheme());
    }
}
