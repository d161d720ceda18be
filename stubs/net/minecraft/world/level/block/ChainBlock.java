// Stand-in for Minecraft's ChainBlock: a thin, non-solid pillar.
package net.minecraft.world.level.block;

public class ChainBlock extends RotatedPillarBlock {
    public ChainBlock(Properties properties) { super(properties); }
}
