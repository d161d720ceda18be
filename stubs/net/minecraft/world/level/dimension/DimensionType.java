// Stand-in for Minecraft's DimensionType: the kind of a dimension, named by its data file.
package net.minecraft.world.level.dimension;

public final class DimensionType {
    private DimensionType() {}
}
