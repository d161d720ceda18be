// Stand-in for Minecraft's DimensionType: the height range a dimension type file declares.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height) {
}
