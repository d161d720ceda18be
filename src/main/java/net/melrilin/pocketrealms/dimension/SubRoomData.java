/*
 * Holds a sub-room's index, fixed origin and a mutable generated flag, and converts them to and
 * from an NBT compound under the keys RoomIndex, PosX, PosY, PosZ and Generated. A new instance
 * starts ungenerated. toNbt writes every key, so a round trip through fromNbt restores all three
 * values.
 */
package net.melrilin.pocketrealms.dimension;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * Data holder for a sub-room within a pocket dimension.
 */
public class SubRoomData {

    private final int roomIndex;
    private final BlockPos origin;
    private boolean generated;

    public SubRoomData(int roomIndex, BlockPos origin) {
        this.roomIndex = roomIndex;
        this.origin = origin;
        this.generated = false;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    public BlockPos getOrigin() {
        return origin;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }

    // =================================================================
    // NBT SERIALIZATION
    // =================================================================

    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        nbt.putInt("RoomIndex", roomIndex);
        nbt.putInt("PosX", origin.getX());
        nbt.putInt("PosY", origin.getY());
        nbt.putInt("PosZ", origin.getZ());
        nbt.putBoolean("Generated", generated);
        return nbt;
    }

    public static SubRoomData fromNbt(CompoundTag nbt) {
        // Each read returns an Optional, and an absent or unreadable key falls back to index 0,
        // position (0, 64, 0) and generated false. A partial or empty tag therefore still yields
        // an instance instead of failing.
        int roomIndex = nbt.getInt("RoomIndex").orElse(0);
        BlockPos pos = new BlockPos(
                nbt.getInt("PosX").orElse(0),
                nbt.getInt("PosY").orElse(64),
                nbt.getInt("PosZ").orElse(0)
        );
        SubRoomData data = new SubRoomData(roomIndex, pos);
        data.setGenerated(nbt.getBoolean("Generated").orElse(false));
        return data;
    }
}
