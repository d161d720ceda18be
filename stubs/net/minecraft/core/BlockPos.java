// Stand-in for Minecraft's BlockPos: an immutable block position that packs into a long.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * This stub is final and stands alone, unlike the game's BlockPos, which extends Vec3i and is
 * subclassed by the mutable MutableBlockPos.
 */
public final class BlockPos {
    // 26 bits for x and z, 12 for y, as the game packs them.
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;

    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }

    public Vec3 getCenter() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    public long asLong() {
        return ((x & XZ_MASK) << (XZ_BITS + Y_BITS)) | ((z & XZ_MASK) << Y_BITS) | (y & Y_MASK);
    }

    public static BlockPos of(long packed) {
        int px = (int) (packed >> (XZ_BITS + Y_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
