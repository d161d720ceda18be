package net.melrilin.pocketrealms.dimension.shape;

/**
 * A dungeon-room floor shape. Every shape is a membership predicate over a
 * {@code size x size} grid, see {@link #isInside}.
 *
 * <p>Built-in shapes are reachable from {@link RoomShapes}.
 */
public interface RoomShape {

    /** Stable id, e.g. {@code "diamond"}. */
    String id();

    /** Human-readable name. */
    String displayName();

    /**
     * Whether the grid cell {@code (x, z)} (0-indexed) belongs to this shape
     * inside a {@code size x size} room footprint.
     */
    boolean isInside(int x, int z, int size);

    /**
     * Adjust the requested room size before the footprint is computed. By default
     * the size is used as is; shapes that leave parts of the square empty override
     * this to enlarge the footprint.
     */
    default int adjustSize(int baseSize) {
        return baseSize;
    }
}
