/*
 * Maps each of five room themes to a display name, a chat colour and the block states used for
 * floor, ceiling, corner pillars, three wall roles and lighting. Each getter is a switch over the
 * constants with no default branch, so adding a constant fails compilation until every getter
 * covers it. RoomGenerator reads the corner block directly. For lighting it first calls
 * usesHangingChains, then reads getChainBlock and getLightBlock, so a theme's chain entry matters
 * only when that method returns true.
 */
package net.melrilin.pocketrealms.dimension;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Defines the visual themes available for pocket realm rooms.
 * <p>
 * Each theme provides the block states used to build:
 * <ul>
 *   <li>Floor — the bottom layer</li>
 *   <li>Ceiling — the top layer</li>
 *   <li>Corner pillars — the vertical corners of the room</li>
 *   <li>Walls — primary, secondary and accent blocks</li>
 *   <li>Lighting — chain and light blocks</li>
 * </ul>
 */
public enum RealmTheme {
    /**
     * Each constant passes the label and chat colour stored below; RoomGenerator includes the
     * label in its log line when a room is built.
     */
    DEFAULT  ("Default",  ChatFormatting.GRAY),
    NETHER   ("Nether",   ChatFormatting.DARK_RED),
    END      ("End",      ChatFormatting.DARK_PURPLE),
    OCEAN    ("Ocean",    ChatFormatting.BLUE),
    NATURE   ("Nature",   ChatFormatting.GREEN);

    private final String displayName;
    private final ChatFormatting color;

    RealmTheme(String displayName, ChatFormatting color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }

    // ---- floor and ceiling ------------------------------------------------

    public BlockState getFloorBlock() {
        // DEFAULT uses smooth stone for both floor and ceiling, while the other four themes pair a
        // different floor and ceiling block.
        return switch (this) {
            case DEFAULT -> Blocks.SMOOTH_STONE.defaultBlockState();
            case NETHER  -> Blocks.BLACKSTONE.defaultBlockState();
            case END     -> Blocks.END_STONE.defaultBlockState();
            case OCEAN   -> Blocks.PRISMARINE.defaultBlockState();
            case NATURE  -> Blocks.GRASS_BLOCK.defaultBlockState();
        };
    }

    public BlockState getCeilingBlock() {
        return switch (this) {
            case DEFAULT -> Blocks.SMOOTH_STONE.defaultBlockState();
            case NETHER  -> Blocks.POLISHED_BLACKSTONE.defaultBlockState();
            case END     -> Blocks.PURPUR_BLOCK.defaultBlockState();
            case OCEAN   -> Blocks.DARK_PRISMARINE.defaultBlockState();
            case NATURE  -> Blocks.OAK_PLANKS.defaultBlockState();
        };
    }

    // ---- corner pillars ---------------------------------------------------

    public BlockState getCornerBlock() {
        // Pillar blocks that have an axis are forced to the Y axis so they stand upright in the
        // vertical corner columns. OCEAN's prismarine bricks are returned in their default state
        // with no axis set.
        return switch (this) {
            case DEFAULT -> Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            case NETHER  -> Blocks.BASALT.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            case END     -> Blocks.PURPUR_PILLAR.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
            case OCEAN   -> Blocks.PRISMARINE_BRICKS.defaultBlockState();
            case NATURE  -> Blocks.OAK_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);
        };
    }

    // ---- walls: primary / secondary / accent ------------------------------

    public BlockState getWallPrimary() {
        // Blocks can repeat across roles and themes: OCEAN's primary wall matches its floor, and
        // NATURE's secondary wall matches DEFAULT's primary.
        return switch (this) {
            case DEFAULT -> Blocks.STONE_BRICKS.defaultBlockState();
            case NETHER  -> Blocks.NETHER_BRICKS.defaultBlockState();
            case END     -> Blocks.END_STONE_BRICKS.defaultBlockState();
            case OCEAN   -> Blocks.PRISMARINE.defaultBlockState();
            case NATURE  -> Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
        };
    }

    public BlockState getWallSecondary() {
        return switch (this) {
            case DEFAULT -> Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
            case NETHER  -> Blocks.CRACKED_NETHER_BRICKS.defaultBlockState();
            case END     -> Blocks.PURPUR_BLOCK.defaultBlockState();
            case OCEAN   -> Blocks.PRISMARINE_BRICKS.defaultBlockState();
            case NATURE  -> Blocks.STONE_BRICKS.defaultBlockState();
        };
    }

    public BlockState getWallAccent() {
        return switch (this) {
            case DEFAULT -> Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
            case NETHER  -> Blocks.RED_NETHER_BRICKS.defaultBlockState();
            case END     -> Blocks.END_STONE.defaultBlockState();
            case OCEAN   -> Blocks.DARK_PRISMARINE.defaultBlockState();
            case NATURE  -> Blocks.MOSS_BLOCK.defaultBlockState();
        };
    }

    // ---- chain + light for hanging lighting -------------------------------

    public BlockState getChainBlock() {
        // The chain is set to the Y axis so it runs vertically down from the ceiling. END returns
        // air here, but RoomGenerator.tryLighting reads this value only when usesHangingChains is
        // true, which END is not, so that path does not place it.
        return switch (this) {
            case DEFAULT -> Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y);
            case NETHER  -> Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y);
            case END     -> Blocks.AIR.defaultBlockState();
            case OCEAN   -> Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y);
            case NATURE  -> Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y);
        };
    }

    public BlockState getLightBlock() {
        // Lanterns are flagged as hanging so they attach beneath the chain or ceiling block above
        // them. The end rod and the sea lantern keep their default states and are placed directly
        // under the ceiling.
        return switch (this) {
            case DEFAULT -> Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
            case NETHER  -> Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
            case END     -> Blocks.END_ROD.defaultBlockState();
            case OCEAN   -> Blocks.SEA_LANTERN.defaultBlockState();
            case NATURE  -> Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true);
        };
    }

    /**
     * Whether this theme's lighting hangs from the ceiling (chain + lantern)
     * or sits directly below the ceiling surface (end rod / sea lantern).
     */
    public boolean usesHangingChains() {
        // Must agree with the chain and light getters: returning true makes RoomGenerator place
        // chainLength chain blocks from this theme and then its light below them.
        return this != END && this != OCEAN;
    }
}
