/*
 * Builds a fixed catalog of floor patterns, each a WallDesign that maps a position and a size to
 * the block state placed there. Every public constant is built from Minecraft block default states
 * and passed through register, which appends it to an ordered list and indexes it by its string
 * id. Both collections are filled once, during class initialization, in the textual order of the
 * constants. Lookups go through byId, which falls back to the first registered entry,
 * SMOOTH_STONE, for any id it does not know. all() exposes the ordered list read-only.
 */
package net.melrilin.pocketrealms.dimension.wall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Accented;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.BigChecker;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Bordered;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Checker;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Diagonal;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Dotted;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Framed;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Plain;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Stepped;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Striped;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.VStriped;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Zigzag;
import net.minecraft.world.level.block.Blocks;

/**
 * The catalog of available floor designs, kept in registration order.
 */
public final class FloorDesigns {

    /**
     * The class holds only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private FloorDesigns() {}

    /**
     * Backs all() and both fallbacks, and index 0 is the default design. It must stay declared
     * above the register calls: static initializers run top to bottom, so if it were declared
     * after the constants, register would see null and class initialization would fail with a
     * NullPointerException.
     */
    private static final List<WallDesign> ORDER = new ArrayList<>();
    /**
     * Maps each id to its design. If a later registration reused an id, it would replace the
     * earlier map entry while ORDER kept both, so all() and byId would disagree. Ids therefore
     * have to stay unique; every id shown here is distinct.
     */
    private static final Map<String, WallDesign> BY_ID = new HashMap<>();

    /** Unmodifiable view of all designs, in registration order. */
    public static List<WallDesign> all() {
        // The wrapper is a read-only view over ORDER, so callers that try to add or remove entries
        // get an UnsupportedOperationException. Nothing changes ORDER after class initialization,
        // so the view stays fixed.
        return Collections.unmodifiableList(ORDER);
    }

    /**
     * Never returns null. For example, byId("bricks") returns BRICKS, while byId("marble") misses
     * the map and returns SMOOTH_STONE. A null id also falls back, because HashMap.get(null) finds
     * no entry: every registered id is a non-null literal.
     */
    public static WallDesign byId(String id) {
        WallDesign d = BY_ID.get(id);
        // Reads ORDER directly instead of calling defaultDesign, but both return the same element.
        return d != null ? d : ORDER.get(0);
    }

    /** The first registered design, also the fallback for unknown ids. */
    public static WallDesign defaultDesign() {
        // Any call from outside first triggers class initialization, which runs every register
        // call, so ORDER is non-empty here and get(0) does not throw. Moving another constant
        // above SMOOTH_STONE would change both this result and byId's fallback.
        return ORDER.get(0);
    }

    /**
     * Returns its argument so each constant can be created and registered in a single field
     * initializer. The order of these calls is the order of all().
     */
    private static WallDesign register(WallDesign d) {
        ORDER.add(d);
        // On a duplicate id, put overwrites the earlier entry, while the add above still keeps
        // both designs in ORDER.
        BY_ID.put(d.id(), d);
        return d;
    }

    // ===================== Plain =====================

    public static final WallDesign SMOOTH_STONE = register(new Plain("smooth_stone", "Smooth Stone", Blocks.SMOOTH_STONE.defaultBlockState()));
    /**
     * Each Plain entry is given one block state, while the entries after this group are given two
     * or three.
     */
    public static final WallDesign STONE_BRICKS = register(new Plain("stone_bricks", "Stone Bricks", Blocks.STONE_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_ANDESITE = register(new Plain("polished_andesite", "Polished Andesite", Blocks.POLISHED_ANDESITE.defaultBlockState()));
    public static final WallDesign POLISHED_DIORITE = register(new Plain("polished_diorite", "Polished Diorite", Blocks.POLISHED_DIORITE.defaultBlockState()));
    public static final WallDesign POLISHED_GRANITE = register(new Plain("polished_granite", "Polished Granite", Blocks.POLISHED_GRANITE.defaultBlockState()));
    public static final WallDesign POLISHED_DEEPSLATE = register(new Plain("polished_deepslate", "Polished Deepslate", Blocks.POLISHED_DEEPSLATE.defaultBlockState()));
    public static final WallDesign DEEPSLATE_TILES = register(new Plain("deepslate_tiles", "Deepslate Tiles", Blocks.DEEPSLATE_TILES.defaultBlockState()));
    public static final WallDesign POLISHED_BLACKSTONE = register(new Plain("polished_blackstone", "Polished Blackstone", Blocks.POLISHED_BLACKSTONE.defaultBlockState()));
    public static final WallDesign POLISHED_BLACKSTONE_BRICKS = register(new Plain("polished_blackstone_bricks", "Polished Blackstone Bricks", Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_TUFF = register(new Plain("polished_tuff", "Polished Tuff", Blocks.POLISHED_TUFF.defaultBlockState()));
    public static final WallDesign TUFF_BRICKS = register(new Plain("tuff_bricks", "Tuff Bricks", Blocks.TUFF_BRICKS.defaultBlockState()));
    public static final WallDesign SMOOTH_QUARTZ = register(new Plain("smooth_quartz", "Smooth Quartz", Blocks.SMOOTH_QUARTZ.defaultBlockState()));
    public static final WallDesign QUARTZ_BLOCK = register(new Plain("quartz_block", "Quartz Block", Blocks.QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign BRICKS = register(new Plain("bricks", "Bricks", Blocks.BRICKS.defaultBlockState()));
    public static final WallDesign NETHER_BRICKS = register(new Plain("nether_bricks", "Nether Bricks", Blocks.NETHER_BRICKS.defaultBlockState()));
    public static final WallDesign RED_NETHER_BRICKS = register(new Plain("red_nether_bricks", "Red Nether Bricks", Blocks.RED_NETHER_BRICKS.defaultBlockState()));
    public static final WallDesign END_STONE_BRICKS = register(new Plain("end_stone_bricks", "End Stone Bricks", Blocks.END_STONE_BRICKS.defaultBlockState()));
    public static final WallDesign PURPUR_BLOCK = register(new Plain("purpur_block", "Purpur Block", Blocks.PURPUR_BLOCK.defaultBlockState()));
    public static final WallDesign PRISMARINE = register(new Plain("prismarine", "Prismarine", Blocks.PRISMARINE.defaultBlockState()));
    public static final WallDesign DARK_PRISMARINE = register(new Plain("dark_prismarine", "Dark Prismarine", Blocks.DARK_PRISMARINE.defaultBlockState()));
    public static final WallDesign PRISMARINE_BRICKS = register(new Plain("prismarine_bricks", "Prismarine Bricks", Blocks.PRISMARINE_BRICKS.defaultBlockState()));
    public static final WallDesign OAK_PLANKS = register(new Plain("oak_planks", "Oak Planks", Blocks.OAK_PLANKS.defaultBlockState()));
    public static final WallDesign SPRUCE_PLANKS = register(new Plain("spruce_planks", "Spruce Planks", Blocks.SPRUCE_PLANKS.defaultBlockState()));
    public static final WallDesign BIRCH_PLANKS = register(new Plain("birch_planks", "Birch Planks", Blocks.BIRCH_PLANKS.defaultBlockState()));
    public static final WallDesign DARK_OAK_PLANKS = register(new Plain("dark_oak_planks", "Dark Oak Planks", Blocks.DARK_OAK_PLANKS.defaultBlockState()));
    public static final WallDesign CHERRY_PLANKS = register(new Plain("cherry_planks", "Cherry Planks", Blocks.CHERRY_PLANKS.defaultBlockState()));
    public static final WallDesign BAMBOO_PLANKS = register(new Plain("bamboo_planks", "Bamboo Planks", Blocks.BAMBOO_PLANKS.defaultBlockState()));
    public static final WallDesign SMOOTH_SANDSTONE = register(new Plain("smooth_sandstone", "Smooth Sandstone", Blocks.SMOOTH_SANDSTONE.defaultBlockState()));
    public static final WallDesign SMOOTH_RED_SANDSTONE = register(new Plain("smooth_red_sandstone", "Smooth Red Sandstone", Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState()));
    /**
     * The display name "Grass" differs from the id "grass_block". Only the id is used as the
     * lookup key, so renaming the id would send callers holding the old value to the fallback
     * design, while changing the display name affects nothing in byId.
     */
    public static final WallDesign GRASS_BLOCK = register(new Plain("grass_block", "Grass", Blocks.GRASS_BLOCK.defaultBlockState()));
    public static final WallDesign MOSS_BLOCK = register(new Plain("moss_block", "Moss", Blocks.MOSS_BLOCK.defaultBlockState()));
    public static final WallDesign CUT_COPPER = register(new Plain("cut_copper", "Cut Copper", Blocks.CUT_COPPER.defaultBlockState()));
    public static final WallDesign OXIDIZED_CUT_COPPER = register(new Plain("oxidized_cut_copper", "Oxidized Cut Copper", Blocks.OXIDIZED_CUT_COPPER.defaultBlockState()));

    // ===================== Checker =====================

    public static final WallDesign CHECKER_STONE_ANDESITE = register(new Checker("checker_stone_andesite", "Stone/Andesite Checker", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()));
    /**
     * Each Checker entry passes two different block states in a fixed argument order, and
     * Checker's blockAt decides where each one is placed.
     */
    public static final WallDesign CHECKER_QUARTZ_BLACK = register(new Checker("checker_quartz_black", "Quartz/Black Checker", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACK_CONCRETE.defaultBlockState()));
    public static final WallDesign CHECKER_PRISMARINE = register(new Checker("checker_prismarine", "Prismarine Checker", Blocks.PRISMARINE.defaultBlockState(), Blocks.DARK_PRISMARINE.defaultBlockState()));
    public static final WallDesign CHECKER_OAK_SPRUCE = register(new Checker("checker_oak_spruce", "Oak/Spruce Parquet", Blocks.OAK_PLANKS.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState()));
    public static final WallDesign CHECKER_BIRCH_DARK = register(new Checker("checker_birch_dark", "Birch/Dark Oak Parquet", Blocks.BIRCH_PLANKS.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState()));
    public static final WallDesign CHECKER_DEEPSLATE_TILE = register(new Checker("checker_deepslate_tile", "Deepslate Tile Checker", Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.POLISHED_DEEPSLATE.defaultBlockState()));

    /**
     * BigChecker, Striped, VStriped, Accented and Dotted take a trailing integer after their block
     * states. It is passed to the constructor unchanged, and this catalog never reads it back.
     */
    public static final WallDesign BIG_CHECKER_QUARTZ = register(new BigChecker("big_checker_quartz", "Quartz Big Checker", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState(), 2));
    public static final WallDesign BIG_CHECKER_WARM = register(new BigChecker("big_checker_warm", "Warm Big Checker", Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState(), 2));
    /**
     * Both Striped entries pass 1 as the trailing integer, while both BigChecker entries above
     * pass 2.
     */
    public static final WallDesign STRIPED_OAK_SPRUCE = register(new Striped("striped_oak_spruce", "Oak/Spruce Planks", Blocks.OAK_PLANKS.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState(), 1));
    public static final WallDesign STRIPED_BIRCH_CHERRY = register(new Striped("striped_birch_cherry", "Birch/Cherry Planks", Blocks.BIRCH_PLANKS.defaultBlockState(), Blocks.CHERRY_PLANKS.defaultBlockState(), 1));
    /**
     * VStriped is given the same argument shape as Striped: an id, a name, two states and an
     * integer, here 1 for both entries.
     */
    public static final WallDesign VSTRIPED_SANDSTONE = register(new VStriped("vstriped_sandstone", "Sandstone Stripes", Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CUT_SANDSTONE.defaultBlockState(), 1));
    public static final WallDesign VSTRIPED_PLANKS = register(new VStriped("vstriped_planks", "Plank Stripes", Blocks.BIRCH_PLANKS.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(), 1));
    /**
     * The Bordered entries pass two states each. The second state differs from the first in every
     * entry, for example quartz block with chiseled quartz.
     */
    public static final WallDesign BORDERED_QUARTZ = register(new Bordered("bordered_quartz", "Quartz Rug", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign BORDERED_DEEPSLATE = register(new Bordered("bordered_deepslate", "Deepslate Rug", Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.CHISELED_DEEPSLATE.defaultBlockState()));
    public static final WallDesign BORDERED_SANDSTONE = register(new Bordered("bordered_sandstone", "Sandstone Rug", Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CUT_SANDSTONE.defaultBlockState()));
    /**
     * The second state here is the default state of a stripped oak log, so it carries that block's
     * default property values.
     */
    public static final WallDesign BORDERED_OAK = register(new Bordered("bordered_oak", "Oak Inlay", Blocks.OAK_PLANKS.defaultBlockState(), Blocks.STRIPPED_OAK_LOG.defaultBlockState()));
    /**
     * Framed is the only design type in this catalog that is given three block states.
     */
    public static final WallDesign FRAMED_STONE = register(new Framed("framed_stone", "Stone Framed", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState(), Blocks.CHISELED_STONE_BRICKS.defaultBlockState()));
    public static final WallDesign FRAMED_NETHER = register(new Framed("framed_nether", "Nether Framed", Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.RED_NETHER_BRICKS.defaultBlockState(), Blocks.CHISELED_NETHER_BRICKS.defaultBlockState()));
    /**
     * Diagonal entries take two states and no integer, like Checker.
     */
    public static final WallDesign DIAGONAL_PRISMARINE = register(new Diagonal("diagonal_prismarine", "Prismarine Diagonal", Blocks.PRISMARINE.defaultBlockState(), Blocks.PRISMARINE_BRICKS.defaultBlockState()));
    public static final WallDesign DIAGONAL_OAK_SPRUCE = register(new Diagonal("diagonal_oak_spruce", "Oak/Spruce Diagonal", Blocks.OAK_PLANKS.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState()));
    public static final WallDesign DIAGONAL_TUFF = register(new Diagonal("diagonal_tuff", "Tuff Diagonal", Blocks.POLISHED_TUFF.defaultBlockState(), Blocks.TUFF_BRICKS.defaultBlockState()));
    /**
     * Stepped entries also take exactly two states. STEPPED_STONE reuses the same stone bricks and
     * polished andesite pair as CHECKER_STONE_ANDESITE and FRAMED_STONE, so those three differ
     * only in design type, plus the third state for FRAMED_STONE.
     */
    public static final WallDesign STEPPED_STONE = register(new Stepped("stepped_stone", "Stone Stepped", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()));
    public static final WallDesign STEPPED_DEEPSLATE = register(new Stepped("stepped_deepslate", "Deepslate Stepped", Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_TILES.defaultBlockState()));
    /**
     * Zigzag entries pair two colours of the same block family, terracotta here and concrete
     * below.
     */
    public static final WallDesign ZIGZAG_TERRACOTTA = register(new Zigzag("zigzag_terracotta", "Terracotta Zigzag", Blocks.RED_TERRACOTTA.defaultBlockState(), Blocks.ORANGE_TERRACOTTA.defaultBlockState()));
    public static final WallDesign ZIGZAG_CONCRETE = register(new Zigzag("zigzag_concrete", "Concrete Zigzag", Blocks.GRAY_CONCRETE.defaultBlockState(), Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState()));
    /**
     * The integer differs for each Accented entry (11, 23, 37, 53, 67). So ACCENTED_MOSSY and
     * ACCENTED_CRACKED, which share stone bricks as their first state, differ in both their second
     * state and this argument.
     */
    public static final WallDesign ACCENTED_MOSSY = register(new Accented("accented_mossy", "Mossy Accent", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), 11));
    public static final WallDesign ACCENTED_CRACKED = register(new Accented("accented_cracked", "Cracked Accent", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), 23));
    /**
     * ACCENTED_EMERALD and ACCENTED_DIAMOND share deepslate bricks as their first state and differ
     * in the accent block and in the integer, 37 versus 53.
     */
    public static final WallDesign ACCENTED_EMERALD = register(new Accented("accented_emerald", "Emerald Flecks", Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.EMERALD_BLOCK.defaultBlockState(), 37));
    public static final WallDesign ACCENTED_DIAMOND = register(new Accented("accented_diamond", "Diamond Flecks", Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DIAMOND_BLOCK.defaultBlockState(), 53));
    public static final WallDesign ACCENTED_GOLD = register(new Accented("accented_gold", "Gold Flecks", Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.GOLD_BLOCK.defaultBlockState(), 67));
    /**
     * All three Dotted entries pass 3 and differ only in their two block states.
     */
    public static final WallDesign DOTTED_REDSTONE = register(new Dotted("dotted_redstone", "Redstone Dots", Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3));
    public static final WallDesign DOTTED_LAPIS = register(new Dotted("dotted_lapis", "Lapis Dots", Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.LAPIS_BLOCK.defaultBlockState(), 3));
    /**
     * The last registration, so DOTTED_COPPER is the final element of all(). New designs added
     * below it are appended at the end and leave the default design unchanged.
     */
    public static final WallDesign DOTTED_COPPER = register(new Dotted("dotted_copper", "Copper Dots", Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.COPPER_BLOCK.defaultBlockState(), 3));
}
