/*
 * Turns a doorway placed inside a pocket realm into a two-way link between the room it stands in
 * and another room of the same realm. On placement it takes the sub-room index the realm offers
 * or, failing that, the next new index within the tier's room limit. It generates that room if it
 * is not yet built, places a paired doorway on the wall of the target room, and records a
 * connection for each door position. Right-clicking a door looks up its connection and teleports
 * the player to the target room's centre. Breaking a door removes only its own connection.
 */
package net.melrilin.pocketrealms.block;

import java.util.Set;

import net.melrilin.pocketrealms.dimension.PocketDimensions;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.RoomGenerator;
import net.melrilin.pocketrealms.dimension.SubRoomData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class RealmDoorwayBlock extends Block {
    /**
     * Horizontal only; both the placement rule and the paired-door wall choice read it.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RealmDoorwayBlock(Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces the placer, so a player looking north places a south-facing doorway.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, LivingEntity placer, ItemStack itemStack) {
        super.setPlacedBy(world, pos, state, placer, itemStack);

        if (world.isClientSide() || !(placer instanceof ServerPlayer player)) return;

        if (!world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("Doorways can only be placed in pocket realms!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        ServerLevel serverWorld = (ServerLevel) world;
        PocketRealmManager manager = PocketRealmManager.get(serverWorld);
        PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

        if (realm == null) {
            world.destroyBlock(pos, true, null, 0);
            player.sendSystemMessage(Component.literal("Must be placed inside a pocket realm!")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }

        // The index of the room holding the new door; 0 stands for the main room, which the origin
        // choice further down relies on.
        int currentRoomIndex = realm.getRoomIndexForPosition(pos);

        // A result of -1 means the realm offered no existing sub-room, so a new index is needed.
        int targetRoomIndex = realm.findDisconnectedSubRoom();
        if (targetRoomIndex == -1) {
            // Counts the main room plus every sub-room. With two sub-rooms and a limit of 3,
            // totalRooms is 3 and the door is refused; with a limit of 4 the new room gets index
            // 3.
            int totalRooms = 1 + realm.getSubRooms().size();
            int maxRooms = realm.getMaxRooms();
            if (totalRooms >= maxRooms) {
                world.destroyBlock(pos, true, null, 0);
                player.sendSystemMessage(Component.literal("Room limit reached! " + realm.getTier().getDisplayName() + " realms support " + maxRooms + " rooms.").withStyle(ChatFormatting.RED), true);
                return;
            }
            targetRoomIndex = totalRooms;
        }

        BlockPos targetOrigin = realm.getSubRoomOrigin(targetRoomIndex);
        // Fetches the record for the index or makes one at the computed origin; the generated flag
        // keeps an existing room from being rebuilt over its contents.
        SubRoomData subRoom = realm.getOrCreateSubRoom(targetRoomIndex, targetOrigin);

        int size = realm.getEffectiveRoomSize();

        if (!subRoom.isGenerated()) {
            RoomGenerator.generateRoom(serverWorld, targetOrigin, size,
                    realm.getTier(), realm.getTheme(), realm.getWallDesign(),
                    realm.getFloorDesign(), realm.getCeilingDesign(), realm.getShape(), realm.isLightsEnabled(), true);
            subRoom.setGenerated(true);
        }

        // Two entries make the link two-way: this door leads to the target room, and the paired
        // door recorded below leads back to the current one.
        realm.addDoorwayConnection(pos, targetRoomIndex, targetOrigin);

        Direction facing = state.getValue(FACING);
        Direction oppositeFacing = facing.getOpposite();
        BlockPos pairedPos = getOppositeWallDoorPos(targetOrigin, size, oppositeFacing);
        // setBlockAndUpdate does not call setPlacedBy, so placing the paired door does not start
        // another room creation.
        world.setBlockAndUpdate(pairedPos, this.defaultBlockState().setValue(FACING, oppositeFacing));

        // The room we are creating the door from
        BlockPos currentRoomOrigin = (currentRoomIndex == 0) ? realm.getRoomPosition() : realm.getSubRoomOrigin(currentRoomIndex);
        realm.addDoorwayConnection(pairedPos, currentRoomIndex, currentRoomOrigin);

        // One setDirty covers all the realm edits: the sub-room record, its generated flag and
        // both connections.
        manager.setDirty();
        player.sendSystemMessage(Component.literal("Doorway created! Right-click to enter Room " + (targetRoomIndex + 1)).withStyle(ChatFormatting.AQUA), true);
    }

    /**
     * Picks the middle of one wall, one block above the origin. For size 9, mid is 4: NORTH gives
     * origin+(4,1,0), SOUTH origin+(4,1,8), WEST origin+(0,1,4), EAST origin+(8,1,4); any other
     * direction falls back to the north wall.
     */
    private BlockPos getOppositeWallDoorPos(BlockPos origin, int size, Direction facing) {
        int mid = size / 2;
        return switch (facing) {
            case NORTH -> origin.offset(mid, 1, 0);
            case SOUTH -> origin.offset(mid, 1, size - 1);
            case WEST -> origin.offset(0, 1, mid);
            case EAST -> origin.offset(size - 1, 1, mid);
            default -> origin.offset(mid, 1, 0);
        };
    }

    @Override
    public BlockState playerWillDestroy(Level world, BlockPos pos, BlockState state, Player player) {
        if (!world.isClientSide()) {
            if (world.dimension().equals(PocketDimensions.POCKET_DIMENSION_KEY)) {
                ServerLevel serverWorld = (ServerLevel) world;
                PocketRealmManager manager = PocketRealmManager.get(serverWorld);
                PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

                if (realm != null) {
                    // Only this door's entry is removed, and the paired door keeps its own link
                    // back. The manager is marked dirty whether or not an entry existed, and the
                    // message is sent only when one did.
                    PocketRealmData.DoorwayConnection conn = realm.removeDoorwayConnection(pos);
                    manager.setDirty();
                    if (conn != null && player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.sendSystemMessage(Component.literal("Doorway removed. "
                                + "The connected room and its contents are preserved.")
                                .withStyle(ChatFormatting.YELLOW), true);
                    }
                }
            }
        }
        return super.playerWillDestroy(world, pos, state, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success without doing anything; teleporting and messages happen on
        // the server.
        if (world.isClientSide()) return InteractionResult.SUCCESS;

        if (player instanceof ServerPlayer serverPlayer) {
            ServerLevel serverWorld = (ServerLevel) world;
            PocketRealmManager manager = PocketRealmManager.get(serverWorld);
            PocketRealmData realm = PocketRealmManager.findContainingRealm(manager, pos);

            if (realm == null) return InteractionResult.FAIL;

            PocketRealmData.DoorwayConnection conn = realm.getDoorwayConnection(pos);
            if (conn == null) {
                serverPlayer.sendSystemMessage(Component.literal("This doorway is not connected!").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            int size = realm.getEffectiveRoomSize();
            // Lands at the room centre one block up. For size 9 the offset is (4,1,4), and the
            // added 0.5 on x and z below puts the player in the middle of that block.
            BlockPos spawnPos = conn.targetOrigin().offset(size / 2, 1, size / 2);

            // An empty relative-movement set makes the coordinates absolute, and the player's
            // current yaw and pitch are kept.
            serverPlayer.teleportTo(serverWorld,
                    spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
                    Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), false);

            int displayIndex = conn.targetRoomIndex() + 1;
            // Display numbers are one-based: index 0 is shown as Main Room and index 2 as Room 3.
            String roomName = (conn.targetRoomIndex() == 0) ? "Main Room" : "Room " + displayIndex;
            serverPlayer.sendSystemMessage(Component.literal("Entered " + roomName).withStyle(ChatFormatting.AQUA), true);

            return InteractionResult.SUCCESS;
        }
        // Reached only on the server when the player is not a ServerPlayer.
        return InteractionResult.PASS;
    }
}
