/*
 * Builds one pocket realm room at an origin by writing block states into a server level in five
 * passes over a size-by-size footprint grid. The passes are: floor at height 0, ceiling at height
 * size, upright walls on border cells, optional air in the interior, then up to four lights. The
 * footprint is a boolean mask filled once from the RoomShape and shared by every pass. The public
 * overloads fill in default designs, the default shape and lights on, and all of them funnel into
 * the full overload.
 */
package net.melrilin.pocketrealms.dimension;

import java.util.ArrayDeque;

import net.melrilin.pocketrealms.PocketRealms;
import net.melrilin.pocketrealms.dimension.shape.RoomShape;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesign;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.item.RealmKeyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds pocket dimension room structures.
 * <p>
 * Floor, ceiling and walls each take a WallDesign; the room footprint
 * comes from a RoomShape. Corner pillars always use the theme's corner block.
 */
public class RoomGenerator {

    /** Generate a room with default theme walls + default floor + default ceiling. */
    public static void generateRoom(ServerLevel world, BlockPos origin, int size,
            RealmKeyItem.KeyTier tier, RealmTheme theme, boolean clearInterior) {
        // Unlike the other overloads, this one takes no wall design, so the default wall design is
        // used too; lights are on through this path.
        generateRoom(world, origin, size, tier, theme,
                WallDesigns.defaultDesign(),
                FloorDesigns.defaultDesign(),
                CeilingDesigns.defaultDesign(),
                RoomShapes.defaultShape(),
                true, clearInterior);
    }

    /** Generate a room with a specific wall design. */
    public static void generateRoom(ServerLevel world, BlockPos origin, int size,
            RealmKeyItem.KeyTier tier, RealmTheme theme,
            WallDesign wallDesign,
            boolean clearInterior) {
        generateRoom(world, origin, size, tier, theme, wallDesign,
                FloorDesigns.defaultDesign(),
                CeilingDesigns.defaultDesign(),
                RoomShapes.defaultShape(),
                true, clearInterior);
    }

    /** Generate a room with specific wall + floor + ceiling designs. */
    public static void generateRoom(ServerLevel world, BlockPos origin, int size,
            RealmKeyItem.KeyTier tier, RealmTheme theme,
            WallDesign wallDesign,
            WallDesign floorDesign,
            WallDesign ceilingDesign,
            boolean clearInterior) {
        generateRoom(world, origin, size, tier, theme, wallDesign, floorDesign, ceilingDesign,
                RoomShapes.defaultShape(),
                true, clearInterior);
    }

    /** Generate a room with a specific shape and designs, lights enabled. */
    public static void generateRoom(ServerLevel world, BlockPos origin, int size,
            RealmKeyItem.KeyTier tier, RealmTheme theme,
            WallDesign wallDesign,
            WallDesign floorDesign,
            WallDesign ceilingDesign,
            RoomShape shape,
            boolean clearInterior) {
        generateRoom(world, origin, size, tier, theme, wallDesign, floorDesign, ceilingDesign,
                shape, true, clearInterior);
    }

    /**
     * Full generation with lights toggle. Lights are placed at the interior
     * cells nearest to four targets inset from the room's corners.
     */
    public static void generateRoom(ServerLevel world, BlockPos origin, int size,
            RealmKeyItem.KeyTier tier, RealmTheme theme,
            WallDesign wallDesign,
            WallDesign floorDesign,
            WallDesign ceilingDesign,
            RoomShape shape,
            boolean lightsEnabled,
            boolean clearInterior) {

        // Computed once so the shape is queried only here; cells outside the mask are skipped by
        // every pass below.
        boolean[][] mask = buildMask(shape, size);

        // 1) Floor: full footprint
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (!mask[x][z]) continue;
                world.setBlockAndUpdate(origin.offset(x, 0, z),
                        floorDesign.blockAt(x, z, size));
            }
        }

        // 2) Ceiling: full footprint
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (!mask[x][z]) continue;
                // The ceiling sits at height size, and the wall pass below rises from y 1 to y
                // size, so on border cells it overwrites the ceiling block placed here.
                world.setBlockAndUpdate(origin.offset(x, size, z),
                        ceilingDesign.blockAt(x, z, size));
            }
        }

        // 3) Walls: any footprint cell that touches outside gets wall upright.
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                if (!mask[x][z]) continue;
                // A neighbour counts as outside when it is off the grid or not in the mask, so
                // cells on the grid edge are always border cells.
                boolean outXm = x - 1 < 0    || !mask[x - 1][z];
                boolean outXp = x + 1 >= size || !mask[x + 1][z];
                boolean outZm = z - 1 < 0    || !mask[x][z - 1];
                boolean outZp = z + 1 >= size || !mask[x][z + 1];
                boolean outX = outXm || outXp;
                boolean outZ = outZm || outZp;
                // Cells whose four neighbours are all inside get no wall; the clearing pass
                // handles them instead.
                if (!(outX || outZ)) continue;

                // Pillar where the cell borders the outside along both axes.
                boolean isCorner = outX && outZ;
                // Example in a full 9 by 9 mask: cell (0,0) is outside on -x and -z, so it is a
                // corner and gets the theme pillar from y 1 to 9. Cell (0,4) is outside only on
                // -x, so it gets wall design blocks.
                for (int y = 1; y <= size; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (isCorner) {
                        world.setBlockAndUpdate(pos, theme.getCornerBlock());
                    } else {
                        // u runs along the wall, v is the height above the floor.
                        int u = x + z;
                        // Since u is x + z, it equals z along the x = 0 wall and x along the z = 0
                        // wall. On the far walls it is offset by size - 1; for example, cell (8,3)
                        // gives u = 11. v starts at 0 at y 1.
                        int v = y - 1;
                        BlockState state = wallDesign.blockAt(u, v, size);
                        world.setBlockAndUpdate(pos, state);
                    }
                }
            }
        }

        // 4) Interior clearing
        if (clearInterior) {
            for (int x = 0; x < size; x++) {
                for (int z = 0; z < size; z++) {
                    if (!mask[x][z]) continue;
                    boolean outXm = x - 1 < 0    || !mask[x - 1][z];
                    boolean outXp = x + 1 >= size || !mask[x + 1][z];
                    boolean outZm = z - 1 < 0    || !mask[x][z - 1];
                    boolean outZp = z + 1 >= size || !mask[x][z + 1];
                    boolean border = outXm || outXp || outZm || outZp;
                    if (border) continue;
                    // Stops at y size - 1 so the floor and ceiling are kept; border cells were
                    // skipped above, so the walls just placed stay.
                    for (int y = 1; y < size; y++) {
                        world.setBlockAndUpdate(origin.offset(x, y, z),
                                Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // 5) Lighting
        if (lightsEnabled) {
            // Targets sit two cells in from each grid edge; for size 9 they are (2,2), (6,2),
            // (2,6) and (6,6). Each is moved to its nearest interior cell, so two targets can
            // resolve to the same cell and have it written twice.
            int chainLength = getChainLengthForTier(tier);
            tryLighting(world, origin, 2,          2,          size, chainLength, theme, mask);
            tryLighting(world, origin, size - 3,   2,          size, chainLength, theme, mask);
            tryLighting(world, origin, 2,          size - 3,   size, chainLength, theme, mask);
            tryLighting(world, origin, size - 3,   size - 3,   size, chainLength, theme, mask);
        }

        PocketRealms.LOGGER.info(
                "Generated {} [{}] ({}/{}/{}) {} pocket realm at {} size={} lights={}",
                theme.getDisplayName(),
                shape.displayName(),
                wallDesign.displayName(),
                floorDesign.displayName(),
                ceilingDesign.displayName(),
                tier.getDisplayName(),
                origin, size, lightsEnabled);
    }

    /* ============================== helpers ============================== */

    private static boolean[][] buildMask(RoomShape shape, int size) {
        // Indexed [x][z]; every cell holds shape.isInside(x, z, size).
        boolean[][] mask = new boolean[size][size];
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                mask[x][z] = shape.isInside(x, z, size);
            }
        }
        return mask;
    }

    public static int getChainLengthForTier(RealmKeyItem.KeyTier tier) {
        // Number of chain blocks hung under the ceiling above the light; with COAL the light goes
        // directly under the ceiling. The switch has no default, so a new tier must be added here
        // before this compiles.
        return switch (tier) {
            case COAL    -> 0;
            case IRON    -> 3;
            case GOLD    -> 4;
            case DIAMOND -> 5;
        };
    }

    private static void tryLighting(ServerLevel world, BlockPos origin, int targetX, int targetZ,
            int size, int chainLength, RealmTheme theme, boolean[][] mask) {
        int[] spot = findInteriorNear(targetX, targetZ, size, mask);
        // No cell in the grid is interior, for example when size is 1 or 2, so nothing is placed
        // for this target.
        if (spot == null) return;
        int ix = spot[0];
        int iz = spot[1];

        // Height size - 1 is the first cell under the ceiling. For example, with size 9 and IRON
        // (length 3), chains fill heights 8, 7 and 6 and the light goes at 5.
        BlockPos chainStart = origin.offset(ix, size - 1, iz);
        if (theme.usesHangingChains()) {
            for (int i = 0; i < chainLength; i++) {
                world.setBlockAndUpdate(chainStart.below(i), theme.getChainBlock());
            }
            world.setBlockAndUpdate(chainStart.below(chainLength), theme.getLightBlock());
        } else {
            world.setBlockAndUpdate(chainStart, theme.getLightBlock());
        }
    }

    /** Breadth-first search from the clamped target for the nearest interior cell. */
    private static int[] findInteriorNear(int targetX, int targetZ, int size, boolean[][] mask) {
        // The target is clamped into the grid. The search then spreads over every grid cell,
        // including cells outside the mask, so it can cross gaps in the shape to reach interior
        // cells.
        int sx = Math.max(0, Math.min(size - 1, targetX));
        int sz = Math.max(0, Math.min(size - 1, targetZ));
        boolean[][] visited = new boolean[size][size];
        ArrayDeque<int[]> q = new ArrayDeque<>();
        q.add(new int[]{sx, sz});
        visited[sx][sz] = true;
        // The order +x, -x, +z, -z decides which cell wins when several interior cells are the
        // same number of steps away.
        int[][] neighbors = {{1,0},{-1,0},{0,1},{0,-1}};
        while (!q.isEmpty()) {
            int[] c = q.poll();
            int x = c[0], z = c[1];
            // The first interior cell dequeued has the fewest four-way steps from the start; the
            // returned array holds {x, z}.
            if (isInterior(x, z, size, mask)) return c;
            for (int[] n : neighbors) {
                int nx = x + n[0], nz = z + n[1];
                if (nx < 0 || nx >= size || nz < 0 || nz >= size) continue;
                if (visited[nx][nz]) continue;
                visited[nx][nz] = true;
                q.add(new int[]{nx, nz});
            }
        }
        return null;
    }

    private static boolean isInterior(int x, int z, int size, boolean[][] mask) {
        // This is the same test the clearing pass uses: a cell is interior only when it and all
        // four grid neighbours are in the mask. Interior cells are therefore exactly the cells
        // that received no wall.
        if (!mask[x][z]) return false;
        if (x - 1 < 0    || !mask[x - 1][z]) return false;
        if (x + 1 >= size || !mask[x + 1][z]) return false;
        if (z - 1 < 0    || !mask[x][z - 1]) return false;
        if (z + 1 >= size || !mask[x][z + 1]) return false;
        return true;
    }
}
