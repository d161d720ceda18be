/*
 * Checks the upgrade item on a test server where alice has used a coal key once. Used by the owner
 * inside her coal realm, an iron upgrade raises the tier and moves the room's origin so the larger
 * room grows around the same centre. It also keeps placed blocks, clears the old wall, uses up the
 * item and confirms. A wrong tier, another player, a pocket-level spot outside any realm, or the
 * overworld each fail with their own message and leave the item and the tier unchanged.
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
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class RealmUpgradeItemTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;
    private PocketRealmData realm;

    @BeforeEach
    void enterACoalRealm() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        hold(alice, ModItems.COAL_KEY.get());
        use(alice);
        realm = firstRealm(server);
    }

    @Test
    void anUpgradeGrowsTheRoomAroundItsCentreAndKeepsItsContents() {
        // A gold block inside the coal room stands for player content that the rebuild must not
        // remove.
        pocket.setBlockAndUpdate(new BlockPos(1, 65, 1), Blocks.GOLD_BLOCK.defaultBlockState());
        ItemStack upgrade = hold(alice, ModItems.IRON_UPGRADE.get());

        assertEquals(InteractionResult.SUCCESS, use(alice));

        assertEquals(RealmKeyItem.KeyTier.IRON, realm.getTier());
        // The origin moves to negative x and z, so the larger room extends past the old one on
        // every side.
        assertEquals(new BlockPos(-2, 64, -2), realm.getRoomPosition());
        assertEquals(0, upgrade.getCount());
        assertEquals("Realm upgraded to Iron!", lastMessage(alice));
        assertEquals(Blocks.GOLD_BLOCK.defaultBlockState(), pocket.getBlockState(new BlockPos(1, 65, 1)));
        // With the origin at (-2, 64, -2), stone bricks at (3, 66, -2) are at offset (5, 2, 0) and
        // smooth stone at (3, 74, 3) is at offset (5, 10, 5). The block at (0, 66, 4), part of the
        // old wall, must now be air.
        assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(new BlockPos(3, 66, -2)));
        assertEquals(Blocks.SMOOTH_STONE.defaultBlockState(), pocket.getBlockState(new BlockPos(3, 74, 3)));
        assertEquals(true, pocket.getBlockState(new BlockPos(0, 66, 4)).isAir(), "the old wall is gone");
    }

    @Test
    void refusalsKeepTheItemAndTheRealm() {
        // A gold upgrade on a coal realm is refused by the tier check, because it needs an iron
        // realm; alice owns the realm and stands in it, so no other refusal applies.
        ItemStack upgrade = hold(alice, ModItems.GOLD_UPGRADE.get());
        assertEquals(InteractionResult.FAIL, use(alice));
        assertEquals("This upgrade requires a Iron realm! Your realm is Coal.", lastMessage(alice));

        ServerPlayer bob = join(server, "bob");
        // This point is inside alice's realm, so bob meets the ownership refusal, not the location
        // one.
        bob.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
        // Bob's stack is not kept in a variable, so the end of the test checks it through his main
        // hand.
        hold(bob, ModItems.IRON_UPGRADE.get());
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You can only upgrade your own realm!", lastMessage(bob));

        bob.snapTo(pocket, 500, 65, 500, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You must be inside a pocket realm!", lastMessage(bob));

        bob.snapTo(server.overworld(), 2.5, 65, 2.5, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("Upgrades must be used inside a pocket realm!", lastMessage(bob));

        // Neither stack was used up and the realm is still COAL, so none of the four refusals
        // changed anything.
        assertEquals(1, upgrade.getCount());
        assertEquals(1, bob.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(RealmKeyItem.KeyTier.COAL, realm.getTier());
    }
}
