/*
 * Builds a fixed catalog of ceiling designs while the class initialises. Each public constant
 * hands a new design to register, which appends it to ORDER and indexes it by id in BY_ID, so list
 * position follows declaration order. all exposes that list read-only, and byId and defaultDesign
 * fall back to its first entry. Because static initialisers run top to bottom, both collections
 * must exist before the first register call, and SMOOTH_STONE must stay the first constant to
 * remain the default. The designs reuse the WallDesigns types and differ only in the block states
 * and numbers passed to them.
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
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Plain;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns.Striped;
import net.minecraft.world.level.block.Blocks;

/**
 * The catalog of available ceiling designs, kept in registration order.
 */
public final class CeilingDesigns {

    /**
     * Only the static members are used, so no instance is ever made.
     */
    private CeilingDesigns() {}

    /**
     * Must stay declared above the register calls below, since static fields initialise in textual
     * order.
     */
    private static final List<WallDesign> ORDER = new ArrayList<>();
    /**
     * Keyed by each design's id. Registering the same id twice would replace the map entry but
     * leave both designs in ORDER; the ids below are all distinct.
     */
    private static final Map<String, WallDesign> BY_ID = new HashMap<>();

    /** Unmodifiable view of all designs, in registration order. */
    public static List<WallDesign> all() {
        // The view reads through to ORDER, so callers see every registered design but cannot add,
        // remove or reorder them.
        return Collections.unmodifiableList(ORDER);
    }

    /** Lookup never returns null; an unknown or null id falls back to the first registered design. */
    public static WallDesign byId(String id) {
        // HashMap accepts a null key and returns null for it, which is how a null id reaches the
        // fallback below instead of throwing.
        WallDesign d = BY_ID.get(id);
        // ORDER is never empty once the class has initialised, because the constants below
        // register 23 designs, 12 plain and 11 patterned.
        return d != null ? d : ORDER.get(0);
    }

    /** The first registered design, also the fallback for unknown ids. */
    public static WallDesign defaultDesign() {
        return ORDER.get(0);
    }

    /**
     * Returns its argument unchanged so that a single expression can both register a design and
     * initialise a constant.
     */
    private static WallDesign register(WallDesign d) {
        ORDER.add(d);
        BY_ID.put(d.id(), d);
        return d;
    }

    // ===================== Plain =====================

    /** Smooth stone comes first: it is the ceiling RealmTheme.DEFAULT builds, and so the default. */
    public static final WallDesign SMOOTH_STONE = register(new Plain("smooth_stone", "Smooth Stone", Blocks.SMOOTH_STONE.defaultBlockState()));
    public static final WallDesign STONE_BRICKS = register(new Plain("stone_bricks", "Stone Bricks", Blocks.STONE_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_ANDESITE = register(new Plain("polished_andesite", "Polished Andesite", Blocks.POLISHED_ANDESITE.defaultBlockState()));
    public static final WallDesign POLISHED_DEEPSLATE = register(new Plain("polished_deepslate", "Polished Deepslate", Blocks.POLISHED_DEEPSLATE.defaultBlockState()));
    public static final WallDesign POLISHED_BLACKSTONE = register(new Plain("polished_blackstone", "Polished Blackstone", Blocks.POLISHED_BLACKSTONE.defaultBlockState()));
    public static final WallDesign SMOOTH_QUARTZ = register(new Plain("smooth_quartz", "Smooth Quartz", Blocks.SMOOTH_QUARTZ.defaultBlockState()));
    public static final WallDesign PURPUR_BLOCK = register(new Plain("purpur_block", "Purpur Block", Blocks.PURPUR_BLOCK.defaultBlockState()));
    public static final WallDesign DARK_PRISMARINE = register(new Plain("dark_prismarine", "Dark Prismarine", Blocks.DARK_PRISMARINE.defaultBlockState()));
    public static final WallDesign OAK_PLANKS = register(new Plain("oak_planks", "Oak Planks", Blocks.OAK_PLANKS.defaultBlockState()));
    public static final WallDesign SPRUCE_PLANKS = register(new Plain("spruce_planks", "Spruce Planks", Blocks.SPRUCE_PLANKS.defaultBlockState()));
    public static final WallDesign DARK_OAK_PLANKS = register(new Plain("dark_oak_planks", "Dark Oak Planks", Blocks.DARK_OAK_PLANKS.defaultBlockState()));
    public static final WallDesign GLOWSTONE = register(new Plain("glowstone", "Glowstone", Blocks.GLOWSTONE.defaultBlockState()));

    // ===================== Patterned =====================

    public static final WallDesign CHECKER_STONE_ANDESITE = register(new Checker("checker_stone_andesite", "Stone/Andesite Checker", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()));
    public static final WallDesign CHECKER_QUARTZ_BLACK = register(new Checker("checker_quartz_black", "Quartz/Black Checker", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACK_CONCRETE.defaultBlockState()));
    public static final WallDesign BIG_CHECKER_QUARTZ = register(new BigChecker("big_checker_quartz", "Quartz Big Checker", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState(), 2));
    public static final WallDesign BEAMED_OAK = register(new Striped("beamed_oak", "Oak Beams", Blocks.OAK_PLANKS.defaultBlockState(), Blocks.STRIPPED_OAK_LOG.defaultBlockState(), 2));
    public static final WallDesign BEAMED_SPRUCE = register(new Striped("beamed_spruce", "Spruce Beams", Blocks.SPRUCE_PLANKS.defaultBlockState(), Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(), 2));
    public static final WallDesign BORDERED_QUARTZ = register(new Bordered("bordered_quartz", "Quartz Coffered", Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign BORDERED_DEEPSLATE = register(new Bordered("bordered_deepslate", "Deepslate Coffered", Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.CHISELED_DEEPSLATE.defaultBlockState()));
    public static final WallDesign DIAGONAL_PRISMARINE = register(new Diagonal("diagonal_prismarine", "Prismarine Diagonal", Blocks.PRISMARINE.defaultBlockState(), Blocks.PRISMARINE_BRICKS.defaultBlockState()));
    public static final WallDesign DOTTED_GLOWSTONE = register(new Dotted("dotted_glowstone", "Glowstone Dots", Blocks.STONE_BRICKS.defaultBlockState(), Blocks.GLOWSTONE.defaultBlockState(), 3));
    public static final WallDesign DOTTED_SEA_LANTERN = register(new Dotted("dotted_sea_lantern", "Sea Lantern Dots", Blocks.DARK_PRISMARINE.defaultBlockState(), Blocks.SEA_LANTERN.defaultBlockState(), 3));
    /**
     * New designs belong at the end of the list, so that every earlier entry keeps its position in
     * all() and SMOOTH_STONE stays first.
     */
    public static final WallDesign ACCENTED_AMETHYST = register(new Accented("accented_amethyst", "Amethyst Flecks", Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.AMETHYST_BLOCK.defaultBlockState(), 97));
}
