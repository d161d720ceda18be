/*
 * Checks the capture key. Using it in the air cycles a target room stored in the key's custom
 * data. Using it on another entity moves that entity into the holder's realm at a drop point
 * chosen from that target. captureBob resets bob to one overworld spot before each capture so
 * landings can be compared, and place stands alice in her room and sets a marker or doorway on the
 * given position.
 */
package net.melrilin.pocketrealms.item;

import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static net.melrilin.pocketrealms.TestGame.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

class RealmCaptureKeyItemTest {
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice, bob;
    private ItemStack key;

    @BeforeEach
    void start() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        bob = join(server, "bob");
        key = new ItemStack(ModItems.REALM_CAPTURE_KEY.get());
    }

    /** Bob stands in the overworld and alice uses the capture key on him; returns where he lands. */
    private Vec3 captureBob() {
        bob.snapTo(server.overworld(), 20.5, 70, -3.5, 0, 0);
        alice.hold(key);
        alice.interactOn(bob, InteractionHand.MAIN_HAND);
        return bob.position();
    }

    private void place(ItemLike item, BlockPos pos, float yaw) {
        alice.snapTo(pocket, 7.5, 65, 7.5, yaw, 0);
        hold(alice, item);
        // Used on the top face of the block below, so the item ends up at pos.
        useOn(alice, pos.below(), Direction.UP);
    }

    @Test
    void theKeyCyclesItsTargetRoomAndPullsOthersIntoTheUsersRealm() {
        alice.hold(key);
        // With no realm yet, the capture fails and bob stays in the overworld.
        assertEquals(InteractionResult.FAIL, alice.interactOn(bob, InteractionHand.MAIN_HAND));
        assertEquals("You need a generated Pocket Realm first.", lastMessage(alice));
        assertEquals(server.overworld(), bob.level());

        // The cycle starts at sub-room 1 and wraps back to the main room after sub-room 3.
        for (String room : new String[] {"Sub-Room 1", "Sub-Room 2", "Sub-Room 3", "Main Room"}) {
            use(alice);
            assertEquals("Capture target: " + room, lastMessage(alice));
        }
        // The main room is stored as TargetRoom 0, and the next use stores 1.
        assertEquals(0, key.get(DataComponents.CUSTOM_DATA).copyTag().getInt("TargetRoom").orElseThrow());
        use(alice);
        assertEquals(1, key.get(DataComponents.CUSTOM_DATA).copyTag().getInt("TargetRoom").orElseThrow());
        use(alice);
        // Four uses in total bring the target back to the main room.
        use(alice);
        use(alice);

        hold(alice, ModItems.GOLD_KEY.get());
        use(alice);
        // Using the key on its own holder passes without capturing.
        assertEquals(InteractionResult.PASS, alice.interactOn(alice, InteractionHand.MAIN_HAND));
        // With no markers, bob lands at the gold realm's centre.
        assertEquals(new Vec3(7.5, 65.5, 7.5), captureBob());
        assertEquals(pocket, bob.level());
        assertEquals("Captured bob → Main Room", lastMessage(alice));
        assertEquals("You have been dragged into a pocket realm!", lastMessage(bob));
        PocketRealmManager.ReturnPosition back = PocketRealmManager.get(pocket).getReturnPosition(bob.getUUID());
        // Bob's overworld spot (20.5, 70, -3.5) is saved floored to (20, 70, -4).
        assertEquals(new PocketRealmManager.ReturnPosition("minecraft:overworld", 20, 70, -4, 0, 0), back);
        alice.interactOn(bob, InteractionHand.MAIN_HAND);
        // Bob is already in the pocket dimension, so the second capture leaves his saved return
        // point unchanged.
        assertEquals(back, PocketRealmManager.get(pocket).getReturnPosition(bob.getUUID()), "a capture inside keeps the way home");

        LivingEntity pig = new LivingEntity(UUID.randomUUID(), Component.literal("pig"), server.overworld()) {};
        // A non-player entity is captured the same way and lands at the same point.
        assertEquals(InteractionResult.SUCCESS, alice.interactOn(pig, InteractionHand.MAIN_HAND));
        assertEquals(new Vec3(7.5, 65.5, 7.5), pig.position());
        assertEquals(pocket, pig.level());
        assertEquals("Captured pig → Main Room", lastMessage(alice));
    }

    @Test
    void theDropPointPrefersAGeneratedSubRoomThenTheCaptureMarkerThenTheSpawnMarker() {
        hold(alice, ModItems.GOLD_KEY.get());
        use(alice);
        place(ModItems.REALM_CAPTURE_MARKER_ITEM.get(), new BlockPos(9, 65, 9), 0);
        place(ModItems.SPAWN_MARKER_ITEM.get(), new BlockPos(11, 65, 11), 0);

        alice.hold(key);
        use(alice);
        // Sub-room 1 is targeted but not yet generated, so the capture marker at (9,65,9) is used,
        // one block up and centred.
        assertEquals(new Vec3(9.5, 66.5, 9.5), captureBob(), "Sub-Room 1 is not generated yet");
        place(ModItems.REALM_DOORWAY_ITEM.get(), new BlockPos(7, 65, 4), 180);
        // Once the doorway generates sub-room 1, captures land there.
        assertEquals(new Vec3(57.5, 65.5, 7.5), captureBob());

        alice.hold(key);
        use(alice);
        use(alice);
        use(alice);
        // Three more uses move the target from 1 through 2 and 3 back to the main room, where the
        // capture marker comes first.
        assertEquals(new Vec3(9.5, 66.5, 9.5), captureBob());
        alice.gameMode.destroyBlock(new BlockPos(9, 65, 9));
        assertEquals(new Vec3(11.5, 66.5, 11.5), captureBob());
        alice.gameMode.destroyBlock(new BlockPos(11, 65, 11));
        // With both markers gone, the room centre is used.
        assertEquals(new Vec3(7.5, 65.5, 7.5), captureBob());
    }
}
