// Stand-in for Minecraft's BlockStateProperties: the shared properties the mod and vanilla blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * Minecraft orders these north, east, south, west.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<Direction.Axis> AXIS =
            EnumProperty.create("axis", Direction.Axis.X, Direction.Axis.Y, Direction.Axis.Z);
    public static final BooleanProperty HANGING = BooleanProperty.create("hanging");

    private BlockStateProperties() {}
}
