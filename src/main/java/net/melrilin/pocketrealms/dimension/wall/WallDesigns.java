/*
 * Builds a fixed catalogue of wall patterns that callers can list or look up by string id. Each
 * nested record maps a cell's column x, row y and the face size to a block state, using integer
 * arithmetic on those numbers. The constants at the bottom create configured instances of those
 * records. Every constant passes through register during static initialization, which appends it
 * to an ordered list and indexes it by id in a map. The methods all, byId and defaultDesign read
 * those two collections, and the first registered design also serves as the fallback for unknown
 * ids.
 */
package net.melrilin.pocketrealms.dimension.wall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The class holds only static state, and the catalogue is filled as a side effect of class
 * initialization. The first call to any method here, or the first read of a constant, runs every
 * register call below in source order.
 */
public final class WallDesigns {
    /**
     * The private constructor stops the class from being instantiated, so everything is reached
     * through static members.
     */
    private WallDesigns() {}

    /**
     * This list keeps the registration order, which all, defaultDesign and the fallback in byId
     * depend on. These two fields must stay declared above the preset constants, because static
     * initializers run top to bottom. If a register call ran first, it would find this list still
     * null and the class would fail to initialize.
     */
    private static final List<WallDesign> ORDER = new ArrayList<>();
    /**
     * Maps each id to its design for byId. A second registration with an id already in use would
     * replace the map entry while the list kept both. Then all would show two designs but byId
     * could reach only the later one.
     */
    private static final Map<String, WallDesign> BY_ID = new HashMap<>();

    /**
     * Returns a read-only view over the live list rather than a copy. Callers cannot add or remove
     * designs through it, and any attempt to modify it throws UnsupportedOperationException.
     */
    public static List<WallDesign> all() { return Collections.unmodifiableList(ORDER); }

    /**
     * Looks the id up in the map and falls back to the first registered design when there is no
     * entry. HashMap accepts a null key, so a null id also takes the fallback instead of throwing.
     * Once the catalogue is filled this method does not return null, because register rejects a
     * null design and the first list entry is a real design.
     */
    public static WallDesign byId(String id) {
        WallDesign d = BY_ID.get(id);
        return d != null ? d : ORDER.get(0);
    }

    /**
     * Returns the same design that byId falls back to. It relies on at least one register call
     * having run, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public static WallDesign defaultDesign() { return ORDER.get(0); }

    /**
     * Appends to the list and indexes by id in one step, so the two collections stay in step.
     * Returning the argument lets each constant be built and registered in a single expression.
     * Because d.id() is called at once, a null design fails here with a NullPointerException.
     */
    private static WallDesign register(WallDesign d) {
        ORDER.add(d);
        BY_ID.put(d.id(), d);
        return d;
    }

    // ---- design records ---------------------------------------------------

    record Plain(String id, String displayName, BlockState block) implements WallDesign {
        /**
         * Ignores the coordinates and the size, so every cell on the face gets the same block.
         */
        @Override public BlockState blockAt(int x, int y, int size) { return block; }
    }

    record Striped(String id, String displayName, BlockState a, BlockState b, int stripeHeight) implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Integer division groups rows into runs of stripeHeight, and the low bit of the run
            // number picks the block. With stripeHeight 1, row 0 is a and row 1 is b. With
            // stripeHeight 3, rows 0 to 2 are a and rows 3 to 5 are b. A stripeHeight of 0 throws
            // ArithmeticException.
            return ((y / stripeHeight) & 1) == 0 ? a : b;
        }
    }

    record Checker(String id, String displayName, BlockState a, BlockState b) implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // The low bit of x + y flips with each step in either direction, so horizontal and
            // vertical neighbours always differ. For example, (0,0) and (1,1) are a while (1,0)
            // and (0,1) are b. The bit test also gives the right parity for negative sums, because
            // of two's complement.
            return ((x + y) & 1) == 0 ? a : b;
        }
    }

    /**
     * A one-block ring on all four edges of a size-by-size face. With size 16, rows
     * 0 and 15 and columns 0 and 15 get border.
     */
    record Bordered(String id, String displayName, BlockState inner, BlockState border) implements WallDesign {
        /**
         * Any inner cell needs a size of at least 3. With size 2, rows 0 and 1 are both edge rows,
         * so the whole face is border.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            int top = size - 1;
            // top and size - 1 are the same value; the right-hand column uses the same bound
            // as the top row.
            if (y == 0 || y == top || x == 0 || x == size - 1) return border;
            // Only cells with x and y both in 1 to size-2 reach this line. With size 16 that is a
            // 14 by 14 block of inner.
            return inner;
        }
    }

    /** Frame outlined around the wall, a trim row top and bottom. */
    record Framed(String id, String displayName, BlockState inner, BlockState frame, BlockState trim)
            implements WallDesign {
        /**
         * Two nested rings: trim on the outer top and bottom rows, then frame on rows 1 and top-1
         * and on the side columns. With size 16, trim is on rows 0 and 15, frame on rows 1
         * and 14 and columns 0 and 15, and inner fills the rest.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            int top = size - 1;
            // This test comes before the frame test so that the four corners come out as trim,
            // even though they also satisfy x == 0 or x == size - 1. Swapping the two ifs would
            // put frame at both ends of rows 0 and top.
            if (y == 0 || y == top) return trim;
            // With size 16, (5, 1) and (0, 7) are frame while (5, 7) is inner, so inner covers
            // columns 1 to 14 of rows 2 to 13. With size 4, top - 1 is 2, so rows 1 and 2 are both
            // frame and no inner remains.
            if (y == 1 || y == top - 1 || x == 0 || x == size - 1) return frame;
            return inner;
        }
    }

    /** Mostly {@code primary} with scattered {@code accent} flecks, via a cheap deterministic hash. */
    record Accented(String id, String displayName, BlockState primary, BlockState accent, int seed)
            implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Mixes the coordinates and the seed with fixed multipliers, then clears the sign bit
            // so that h is never negative. Without the mask, a negative sum would give a negative
            // remainder in the next line and change which cells match. The result depends only on
            // x, y and seed, so the same cell always gets the same block.
            int h = (x * 73 + y * 151 + seed * 179) & 0x7fffffff;
            // The multipliers 73, 151 and 179 leave 3, 4 and 4 mod 7. So for non-negative sums
            // that do not overflow, the test asks whether 3x + 4y + 4·seed is a multiple of 7.
            // Because 3 and 7 share no factor, each run of 7 consecutive columns in a row holds
            // exactly one accent. Example with seed 11 at x=4, y=0: 292 + 1969 = 2261 = 7 × 323,
            // so that cell is accent.
            return (h % 7 == 0) ? accent : primary;
        }
    }

    /** Vertical pillar columns every {@code spacing} blocks across the wall. */
    record Pillared(String id, String displayName, BlockState field, BlockState pillar, int spacing)
            implements WallDesign {
        /**
         * spacing must be non-zero, since it is used with %. With spacing 4 and size 16,
         * pillars stand at x = 0, 4, 8, 12 and 15.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            // The right edge, size-1, is usually not a multiple of spacing, so without this
            // check one side would have no closing pillar.
            if (x == 0 || x == size - 1) return pillar;     // edges are pillars
            // With spacing 4, x = 13 gives 13 % 4 = 1, so field, and x = 12 gives 0, so pillar. A
            // spacing of 1 makes every column a pillar.
            if (x % spacing == 0) return pillar;                 // regular pillar columns
            return field;
        }
    }

    /** Diagonal 45° stripes, two blocks wide. */
    record Diagonal(String id, String displayName, BlockState a, BlockState b) implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Integer division of x + y by 2 pairs up adjacent diagonals. Sums 0 and 1 are a, sums
            // 2 and 3 are b, and sums 4 and 5 are a again. Example: (3, 0) has sum 3, and 3 / 2 =
            // 1 is odd, so the cell is b. Each stripe follows lines of constant x + y.
            return (((x + y) / 2) & 1) == 0 ? a : b;
        }
    }

    /** Alternates by column, with odd rows counting columns from the opposite edge. */
    record Zigzag(String id, String displayName, BlockState a, BlockState b) implements WallDesign {
        /**
         * Even rows alternate from the left edge and odd rows from the right edge. With an even
         * size, size-1 is odd, so odd rows are the inverse of even rows. With an odd
         * size, every row matches and the result is vertical stripes.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            // Example with size 16: at y=1, x=0, phase is 15, which is odd, so b; the cell
            // above it at y=0, x=0 is a.
            int phase = ((y & 1) == 0) ? x : (size - 1 - x);
            return (phase & 1) == 0 ? a : b;
        }
    }

    /** Alternating horizontal bands of a fixed height. */
    record Banded(String id, String displayName, BlockState a, BlockState b, int bandHeight) implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Uses the same row arithmetic as Striped. The presets use bandHeight 2, so rows 0 and
            // 1 are a, rows 2 and 3 are b, and so on. A bandHeight of 0 throws
            // ArithmeticException.
            return ((y / bandHeight) & 1) == 0 ? a : b;
        }
    }

    /** A solid cap of {@code capRows} blocks at the top of the wall. */
    record Capped(String id, String displayName, BlockState field, BlockState cap, int capRows)
            implements WallDesign {
        /**
         * capRows counts from the top row downward. With size 16 and capRows 2, rows 14 and
         * 15 are cap; with capRows 1, only row 15 is cap.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            int top = size - 1;
            // The threshold works out to top - capRows + 1. A capRows of 0 puts it at size, so no
            // row is cap. A capRows of size or more pulls it to 0 or below, so the whole face
            // becomes cap. Column x plays no part.
            return (y >= top - (capRows - 1)) ? cap : field;
        }
    }

    /** A solid base of {@code baseRows} blocks at the floor of the wall. */
    record Plinth(String id, String displayName, BlockState field, BlockState base, int baseRows)
            implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Counts up from row 0 and does not look at size. The presets use baseRows 2, so rows
            // 0 and 1 are base. A baseRows of 0 gives no base rows, and a value of size or more
            // makes the whole face base.
            return (y < baseRows) ? base : field;
        }
    }

    /** Base row at the bottom, cap row at the top, field between. */
    record Crowned(String id, String displayName, BlockState field, BlockState base, BlockState cap)
            implements WallDesign {
        /**
         * One base row at the bottom and one cap row at the top. With size 16, those are rows
         * 0 and 15.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            int top = size - 1;
            // Checked before the cap, so with size 1, where top is also 0, the single row
            // takes base.
            if (y == 0) return base;
            // With size 2, row 0 is base and row 1 is cap, so field appears only from size 3 up.
            if (y == top) return cap;
            return field;
        }
    }

    /** Vertical stripes of a fixed width. */
    record VStriped(String id, String displayName, BlockState a, BlockState b, int stripeWidth)
            implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Applies the Striped arithmetic to x instead of y, so the stripes are vertical. With
            // stripeWidth 1, columns alternate a, b, a, b. A stripeWidth of 0 throws
            // ArithmeticException.
            return ((x / stripeWidth) & 1) == 0 ? a : b;
        }
    }

    /** Large checkerboard — cells {@code cellSize} blocks on a side. */
    record BigChecker(String id, String displayName, BlockState a, BlockState b, int cellSize)
            implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Divides each coordinate by cellSize to find the big cell, then checks the parity of
            // the sum. With cellSize 2, cells (0..1, 0..1) are a. Cell (2, 0) gives 1 + 0 = 1, so
            // b, and (2, 2) gives 1 + 1 = 2, so a. A cellSize of 0 throws ArithmeticException.
            return ((x / cellSize + y / cellSize) & 1) == 0 ? a : b;
        }
    }

    /** Cells two blocks wide that alternate every row. */
    record Stepped(String id, String displayName, BlockState a, BlockState b) implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // Since 2 * y is even, for non-negative coordinates (x + 2y) / 2 equals x / 2 + y.
            // Columns therefore pair up into two-wide cells, and each row up flips the parity.
            // Example: row 0 reads a a b b a a and row 1 reads b b a a b b, like a checkerboard of
            // 2-by-1 cells.
            return (((x + 2 * y) / 2) & 1) == 0 ? a : b;
        }
    }

    /** A {@code dot} every {@code spacing} blocks in a matrix; the rest filled with {@code field}. */
    record Dotted(String id, String displayName, BlockState field, BlockState dot, int spacing)
            implements WallDesign {
        @Override public BlockState blockAt(int x, int y, int size) {
            // A cell is a dot only when both coordinates sit at offset spacing / 2 within their
            // block of spacing. With spacing 3, spacing / 2 is 1, so dots fall where x and y are
            // each 1, 4, 7, 10 or 13. On a size-16 face that is 5 by 5 = 25 dots. Spacing 1 makes
            // every cell a dot, and spacing 0 throws ArithmeticException.
            return (x % spacing == spacing / 2 && y % spacing == spacing / 2) ? dot : field;
        }
    }

    /** Pillars with capitals/bases at top and bottom. */
    record Columns(String id, String displayName, BlockState field, BlockState column, BlockState capital)
            implements WallDesign {
        /**
         * Exactly two column positions, a quarter of the width in from each side. With size
         * 16, these are x = 4 and x = 11, with capital on rows 0 and 15.
         */
        @Override public BlockState blockAt(int x, int y, int size) {
            // For very small sizes the two positions can coincide; for example, size 1 gives
            // x = 0 for both, leaving a single column.
            boolean col = (x == size / 4) || (x == size - 1 - size / 4);
            // Inside a column, capital replaces column on the bottom and top rows, and column
            // fills the rest of the height.
            if (col) {
                int top = size - 1;
                // With size 8, the columns sit at x = 2 and x = 5, with their capitals at y = 0
                // and y = 7.
                return (y == 0 || y == top) ? capital : column;
            }
            // Every cell off the two column positions is field, including the top and bottom rows
            // beside and between the columns.
            return field;
        }
    }

    // ---- preset catalogue -------------------------------------------------
    // Plain

    public static final WallDesign STONE_BRICKS        = register(new Plain("stone_bricks",        "Stone Bricks",
            Blocks.STONE_BRICKS.defaultBlockState()));
    /**
     * STONE_BRICKS, registered just above, is first in the list. It is what defaultDesign returns
     * and what byId falls back to, so any register call placed before it changes the default.
     * Registration order also sets the order of all, which ends with the last constant in this
     * class.
     */
    public static final WallDesign COBBLESTONE         = register(new Plain("cobblestone",         "Cobblestone",
            Blocks.COBBLESTONE.defaultBlockState()));
    public static final WallDesign MOSSY_COBBLESTONE   = register(new Plain("mossy_cobblestone",   "Mossy Cobblestone",
            Blocks.MOSSY_COBBLESTONE.defaultBlockState()));
    public static final WallDesign DEEPSLATE_BRICKS    = register(new Plain("deepslate_bricks",    "Deepslate Bricks",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_ANDESITE   = register(new Plain("polished_andesite",   "Polished Andesite",
            Blocks.POLISHED_ANDESITE.defaultBlockState()));
    public static final WallDesign POLISHED_DIORITE    = register(new Plain("polished_diorite",    "Polished Diorite",
            Blocks.POLISHED_DIORITE.defaultBlockState()));
    public static final WallDesign POLISHED_GRANITE    = register(new Plain("polished_granite",    "Polished Granite",
            Blocks.POLISHED_GRANITE.defaultBlockState()));
    public static final WallDesign BRICKS              = register(new Plain("bricks",              "Bricks",
            Blocks.BRICKS.defaultBlockState()));
    public static final WallDesign NETHER_BRICKS       = register(new Plain("nether_bricks",       "Nether Bricks",
            Blocks.NETHER_BRICKS.defaultBlockState()));
    public static final WallDesign RED_NETHER_BRICKS   = register(new Plain("red_nether_bricks",   "Red Nether Bricks",
            Blocks.RED_NETHER_BRICKS.defaultBlockState()));
    public static final WallDesign QUARTZ_BLOCK        = register(new Plain("quartz_block",        "Quartz Block",
            Blocks.QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign END_STONE_BRICKS    = register(new Plain("end_stone_bricks",    "End Stone Bricks",
            Blocks.END_STONE_BRICKS.defaultBlockState()));
    public static final WallDesign PURPUR_BLOCK        = register(new Plain("purpur_block",        "Purpur Block",
            Blocks.PURPUR_BLOCK.defaultBlockState()));
    public static final WallDesign PRISMARINE          = register(new Plain("prismarine",          "Prismarine",
            Blocks.PRISMARINE.defaultBlockState()));
    public static final WallDesign DARK_PRISMARINE     = register(new Plain("dark_prismarine",     "Dark Prismarine",
            Blocks.DARK_PRISMARINE.defaultBlockState()));

    // Plain — wood

    public static final WallDesign OAK_PLANKS          = register(new Plain("oak_planks",          "Oak Planks",
            Blocks.OAK_PLANKS.defaultBlockState()));
    public static final WallDesign SPRUCE_PLANKS       = register(new Plain("spruce_planks",       "Spruce Planks",
            Blocks.SPRUCE_PLANKS.defaultBlockState()));
    public static final WallDesign BIRCH_PLANKS        = register(new Plain("birch_planks",        "Birch Planks",
            Blocks.BIRCH_PLANKS.defaultBlockState()));
    public static final WallDesign DARK_OAK_PLANKS     = register(new Plain("dark_oak_planks",     "Dark Oak Planks",
            Blocks.DARK_OAK_PLANKS.defaultBlockState()));
    public static final WallDesign BAMBOO_PLANKS       = register(new Plain("bamboo_planks",       "Bamboo Planks",
            Blocks.BAMBOO_PLANKS.defaultBlockState()));
    public static final WallDesign CHERRY_PLANKS       = register(new Plain("cherry_planks",       "Cherry Planks",
            Blocks.CHERRY_PLANKS.defaultBlockState()));
    public static final WallDesign CRIMSON_PLANKS      = register(new Plain("crimson_planks",      "Crimson Planks",
            Blocks.CRIMSON_PLANKS.defaultBlockState()));
    public static final WallDesign WARPED_PLANKS       = register(new Plain("warped_planks",       "Warped Planks",
            Blocks.WARPED_PLANKS.defaultBlockState()));

    // Checker

    public static final WallDesign CHECKER_STONE       = register(new Checker("checker_stone_andesite", "Stone/Andesite Checker",
            Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()));
    /**
     * The Checker presets take no size or width parameter, so each one alternates single blocks in
     * both directions.
     */
    public static final WallDesign CHECKER_QUARTZ      = register(new Checker("checker_quartz_black",   "Quartz/Black Checker",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACK_CONCRETE.defaultBlockState()));
    public static final WallDesign CHECKER_PRISMARINE  = register(new Checker("checker_prismarine",     "Prismarine Checker",
            Blocks.PRISMARINE.defaultBlockState(), Blocks.DARK_PRISMARINE.defaultBlockState()));

    // Striped

    public static final WallDesign STRIPED_SPRUCE_OAK       = register(new Striped("striped_spruce_oak",        "Oak/Spruce Stripes",
            Blocks.OAK_PLANKS.defaultBlockState(),     Blocks.SPRUCE_PLANKS.defaultBlockState(),   1));
    /**
     * A stripe height of 1 makes these presets change block on every row. Row 0 gets the first
     * block and row 1 the second.
     */
    public static final WallDesign STRIPED_BRICK_TERRACOTTA = register(new Striped("striped_brick_terracotta",  "Brick/Terracotta Stripes",
            Blocks.BRICKS.defaultBlockState(),         Blocks.TERRACOTTA.defaultBlockState(),      1));
    public static final WallDesign STRIPED_NETHER           = register(new Striped("striped_nether",            "Nether Stripes",
            Blocks.NETHER_BRICKS.defaultBlockState(),  Blocks.RED_NETHER_BRICKS.defaultBlockState(), 1));

    // Bordered

    public static final WallDesign BORDERED_QUARTZ    = register(new Bordered("bordered_quartz",    "Quartz Bordered",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign BORDERED_DEEPSLATE = register(new Bordered("bordered_deepslate", "Deepslate Bordered",
            Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.CHISELED_DEEPSLATE.defaultBlockState()));

    // Framed — wood plank + stripped log frame + log trim

    public static final WallDesign FRAMED_OAK      = register(new Framed("framed_oak",      "Oak Framed",
            Blocks.OAK_PLANKS.defaultBlockState(),      Blocks.STRIPPED_OAK_LOG.defaultBlockState(),      Blocks.OAK_LOG.defaultBlockState()));
    public static final WallDesign FRAMED_SPRUCE   = register(new Framed("framed_spruce",   "Spruce Framed",
            Blocks.SPRUCE_PLANKS.defaultBlockState(),   Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),   Blocks.SPRUCE_LOG.defaultBlockState()));
    public static final WallDesign FRAMED_DARK_OAK = register(new Framed("framed_dark_oak", "Dark Oak Framed",
            Blocks.DARK_OAK_PLANKS.defaultBlockState(), Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), Blocks.DARK_OAK_LOG.defaultBlockState()));

    // Accented — mostly uniform with scattered flecks

    public static final WallDesign ACCENTED_MOSSY    = register(new Accented("accented_mossy",    "Mossy Accent",
            Blocks.STONE_BRICKS.defaultBlockState(),    Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), 11));
    /**
     * Since 179 leaves 4 mod 7, only the seed's remainder mod 7 changes which cells get flecks.
     * Seeds 11 and 53 both leave 4 and put their flecks on the same cells, and so do 23 and 37,
     * which both leave 2. The preset's primary and accent blocks still differ.
     */
    public static final WallDesign ACCENTED_CRACKED  = register(new Accented("accented_cracked",  "Cracked Accent",
            Blocks.STONE_BRICKS.defaultBlockState(),    Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), 23));
    public static final WallDesign ACCENTED_EMERALD  = register(new Accented("accented_emerald",  "Emerald Flecks",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.EMERALD_BLOCK.defaultBlockState(), 37));
    public static final WallDesign ACCENTED_DIAMOND  = register(new Accented("accented_diamond",  "Diamond Flecks",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DIAMOND_BLOCK.defaultBlockState(), 53));
    public static final WallDesign ACCENTED_GOLD     = register(new Accented("accented_gold",     "Gold Flecks",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.GOLD_BLOCK.defaultBlockState(), 67));
    public static final WallDesign ACCENTED_GLOWSTONE = register(new Accented("accented_glowstone", "Glowstone Flecks",
            Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.GLOWSTONE.defaultBlockState(), 83));
    public static final WallDesign ACCENTED_AMETHYST = register(new Accented("accented_amethyst", "Amethyst Flecks",
            Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.AMETHYST_BLOCK.defaultBlockState(), 97));

    // Pillared — vertical columns at regular intervals

    public static final WallDesign PILLARED_STONE  = register(new Pillared("pillared_stone",  "Stone Pillars",
            Blocks.STONE_BRICKS.defaultBlockState(),   Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 4));
    /**
     * With spacing 4 on a size-16 face, 5 columns are pillar and 11 are field. The last gap,
     * between pillars 12 and 15, is only two blocks wide.
     */
    public static final WallDesign PILLARED_QUARTZ = register(new Pillared("pillared_quartz", "Quartz Pillars",
            Blocks.QUARTZ_BLOCK.defaultBlockState(),   Blocks.QUARTZ_PILLAR.defaultBlockState(),         4));
    public static final WallDesign PILLARED_PURPUR = register(new Pillared("pillared_purpur", "Purpur Pillars",
            Blocks.PURPUR_BLOCK.defaultBlockState(),   Blocks.PURPUR_PILLAR.defaultBlockState(),         4));

    // Diagonal — 45° slashes

    public static final WallDesign DIAGONAL_PRISMARINE = register(new Diagonal("diagonal_prismarine", "Prismarine Diagonal",
            Blocks.PRISMARINE.defaultBlockState(), Blocks.PRISMARINE_BRICKS.defaultBlockState()));
    /**
     * The Diagonal presets take no width, because the two-diagonal stripe width is fixed in the
     * record.
     */
    public static final WallDesign DIAGONAL_BLACKSTONE = register(new Diagonal("diagonal_blackstone", "Blackstone Diagonal",
            Blocks.POLISHED_BLACKSTONE.defaultBlockState(), Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()));

    // Zigzag

    public static final WallDesign ZIGZAG_TERRACOTTA = register(new Zigzag("zigzag_terracotta", "Terracotta Zigzag",
            Blocks.RED_TERRACOTTA.defaultBlockState(), Blocks.ORANGE_TERRACOTTA.defaultBlockState()));
    public static final WallDesign ZIGZAG_WOOL       = register(new Zigzag("zigzag_wool",       "Wool Zigzag",
            Blocks.WHITE_WOOL.defaultBlockState(),     Blocks.LIGHT_BLUE_WOOL.defaultBlockState()));

    // Columns — pillars with capitals/bases top and bottom

    public static final WallDesign COLUMNS_QUARTZ    = register(new Columns("columns_quartz",    "Quartz Columns",
            Blocks.QUARTZ_BLOCK.defaultBlockState(),    Blocks.QUARTZ_PILLAR.defaultBlockState(),         Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign COLUMNS_END       = register(new Columns("columns_end",       "End Columns",
            Blocks.END_STONE_BRICKS.defaultBlockState(), Blocks.PURPUR_PILLAR.defaultBlockState(), Blocks.PURPUR_BLOCK.defaultBlockState()));
    public static final WallDesign COLUMNS_DEEPSLATE = register(new Columns("columns_deepslate", "Deepslate Columns",
            Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.CHISELED_DEEPSLATE.defaultBlockState()));

    // Plain — copper oxidation series

    public static final WallDesign COPPER_OXIDIZED = register(new Plain("copper_oxidized", "Oxidized Copper",  Blocks.OXIDIZED_CUT_COPPER.defaultBlockState()));
    public static final WallDesign COPPER_WEATHERED = register(new Plain("copper_weathered", "Weathered Copper", Blocks.WEATHERED_CUT_COPPER.defaultBlockState()));
    public static final WallDesign COPPER_EXPOSED  = register(new Plain("copper_exposed",   "Exposed Copper",   Blocks.EXPOSED_CUT_COPPER.defaultBlockState()));
    public static final WallDesign COPPER_CUT      = register(new Plain("copper_cut",       "Cut Copper",       Blocks.CUT_COPPER.defaultBlockState()));

    // Plain — sandstone series

    public static final WallDesign SANDSTONE         = register(new Plain("sandstone",         "Sandstone",         Blocks.SANDSTONE.defaultBlockState()));
    public static final WallDesign SMOOTH_SANDSTONE  = register(new Plain("smooth_sandstone",  "Smooth Sandstone",  Blocks.SMOOTH_SANDSTONE.defaultBlockState()));
    public static final WallDesign RED_SANDSTONE     = register(new Plain("red_sandstone",     "Red Sandstone",     Blocks.RED_SANDSTONE.defaultBlockState()));
    public static final WallDesign CUT_SANDSTONE     = register(new Plain("cut_sandstone",     "Cut Sandstone",     Blocks.CUT_SANDSTONE.defaultBlockState()));

    // Accented — nether and special variants

    public static final WallDesign WARPED_ACCENT  = register(new Accented("accented_warped",  "Warped Accent",
            Blocks.WARPED_PLANKS.defaultBlockState(),      Blocks.WARPED_WART_BLOCK.defaultBlockState(), 13));
    public static final WallDesign CRIMSON_ACCENT = register(new Accented("accented_crimson", "Crimson Accent",
            Blocks.CRIMSON_PLANKS.defaultBlockState(),     Blocks.NETHER_WART_BLOCK.defaultBlockState(), 29));
    /**
     * Seed 41 leaves 6 mod 7, the same as seed 13 above. This preset's flecks therefore fall on
     * the same cells as WARPED_ACCENT's, just with different blocks.
     */
    public static final WallDesign AMETHYST_GEODE = register(new Accented("amethyst_geode",  "Amethyst Geode",
            Blocks.CALCITE.defaultBlockState(),            Blocks.AMETHYST_BLOCK.defaultBlockState(),    41));

    // Plain — stone & deep-earth series
    public static final WallDesign TUFF_BRICKS         = register(new Plain("tuff_bricks",          "Tuff Bricks",
            Blocks.TUFF_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_TUFF       = register(new Plain("polished_tuff",        "Polished Tuff",
            Blocks.POLISHED_TUFF.defaultBlockState()));
    public static final WallDesign MUD_BRICKS          = register(new Plain("mud_bricks",           "Mud Bricks",
            Blocks.MUD_BRICKS.defaultBlockState()));
    public static final WallDesign POLISHED_BLACKSTONE = register(new Plain("polished_blackstone",  "Polished Blackstone",
            Blocks.POLISHED_BLACKSTONE.defaultBlockState()));
    public static final WallDesign POLISHED_BLACKSTONE_BRICKS = register(new Plain("polished_blackstone_bricks", "Polished Blackstone Bricks",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState()));
    /**
     * The field name carries a PLAIN suffix, but the registered id is deepslate_tiles. byId
     * matches the id string, not the field name.
     */
    public static final WallDesign DEEPSLATE_TILES_PLAIN = register(new Plain("deepslate_tiles",    "Deepslate Tiles",
            Blocks.DEEPSLATE_TILES.defaultBlockState()));
    /**
     * Likewise, the id here is prismarine_bricks, without the suffix in the field name.
     */
    public static final WallDesign PRISMARINE_BRICKS_PLAIN = register(new Plain("prismarine_bricks", "Prismarine Bricks",
            Blocks.PRISMARINE_BRICKS.defaultBlockState()));
    public static final WallDesign CALCITE_PLAIN        = register(new Plain("calcite",           "Calcite",
            Blocks.CALCITE.defaultBlockState()));
    public static final WallDesign SMOOTH_BASALT        = register(new Plain("smooth_basalt",     "Smooth Basalt",
            Blocks.SMOOTH_BASALT.defaultBlockState()));
    public static final WallDesign CHISELED_STONE_BRICKS = register(new Plain("chiseled_stone_bricks", "Chiseled Stone Bricks",
            Blocks.CHISELED_STONE_BRICKS.defaultBlockState()));
    public static final WallDesign RESIN_BRICKS         = register(new Plain("resin_bricks",      "Resin Bricks",
            Blocks.RESIN_BRICKS.defaultBlockState()));
    public static final WallDesign CHISELED_TUFF_BRICKS = register(new Plain("chiseled_tuff_bricks", "Chiseled Tuff Bricks",
            Blocks.CHISELED_TUFF_BRICKS.defaultBlockState()));

    // Checker — additional contrast pairs
    public static final WallDesign CHECKER_TUFF_CALCITE = register(new Checker("checker_tuff_calcite",  "Tuff/Calcite Checker",
            Blocks.TUFF_BRICKS.defaultBlockState(), Blocks.CALCITE.defaultBlockState()));
    public static final WallDesign CHECKER_SANDSTONE    = register(new Checker("checker_sandstone",     "Sand/Red Sand Checker",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState()));
    public static final WallDesign CHECKER_OAK_SPRUCE   = register(new Checker("checker_oak_spruce",    "Oak/Spruce Checker",
            Blocks.OAK_PLANKS.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState()));
    /**
     * A cellSize of 2 gives 2-by-2 squares, so a size-16 face has 8 squares along each side.
     */
    public static final WallDesign BIG_CHECKER_QUARTZ   = register(new BigChecker("big_checker_quartz",  "Quartz Big Checker",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState(), 2));
    public static final WallDesign BIG_CHECKER_STONE    = register(new BigChecker("big_checker_stone",   "Stone Big Checker",
            Blocks.STONE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_BRICKS.defaultBlockState(), 2));

    // Striped — additional pairs
    public static final WallDesign STRIPED_DEEPSLATE_TUFF = register(new Striped("striped_deepslate_tuff",  "Deepslate/Tuff Stripes",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.TUFF_BRICKS.defaultBlockState(), 1));
    public static final WallDesign STRIPED_SAND_RED       = register(new Striped("striped_sand_red",       "Sandstone Stripes",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.SMOOTH_RED_SANDSTONE.defaultBlockState(), 1));
    /**
     * Bands of 2 rows give 8 bands on a size-16 face. Band 0 (rows 0 and 1) is a, and band 7 (rows
     * 14 and 15) is b.
     */
    public static final WallDesign BANDED_QUARTZ_BLACK   = register(new Banded("banded_quartz_black",  "Quartz/Black Bands",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.BLACK_TERRACOTTA.defaultBlockState(), 2));
    public static final WallDesign BANDED_OAK_DARK       = register(new Banded("banded_oak_dark",      "Oak/Dark Oak Bands",
            Blocks.OAK_PLANKS.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(), 2));
    public static final WallDesign BANDED_NETHER         = register(new Banded("banded_nether",       "Nether Bands",
            Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.CHISELED_NETHER_BRICKS.defaultBlockState(), 2));

    // VStriped — vertical stripes
    public static final WallDesign VSTRIPED_WOOL   = register(new VStriped("vstriped_wool",   "Vertical Wool Stripes",    Blocks.WHITE_WOOL.defaultBlockState(),   Blocks.CYAN_WOOL.defaultBlockState(),            1));
    /**
     * A width of 1 alternates every column, so on a size-16 face column 0 is the first block and
     * column 15 the second.
     */
    public static final WallDesign VSTRIPED_PLANKS = register(new VStriped("vstriped_planks", "Vertical Plank Stripes",  Blocks.BIRCH_PLANKS.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(),     1));
    public static final WallDesign VSTRIPED_SANDSTONE = register(new VStriped("vstriped_sandstone", "Vertical Sandstone Stripes",
            Blocks.SANDSTONE.defaultBlockState(), Blocks.CUT_SANDSTONE.defaultBlockState(), 1));

    // Bordered — more frame variants
    public static final WallDesign BORDERED_SANDSTONE = register(new Bordered("bordered_sandstone", "Sandstone Bordered",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CHISELED_SANDSTONE.defaultBlockState()));
    public static final WallDesign BORDERED_NETHER    = register(new Bordered("bordered_nether",    "Nether Bordered",
            Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.CHISELED_NETHER_BRICKS.defaultBlockState()));
    public static final WallDesign BORDERED_TUFF      = register(new Bordered("bordered_tuff",      "Tuff Bordered",
            Blocks.POLISHED_TUFF.defaultBlockState(), Blocks.CHISELED_TUFF.defaultBlockState()));

    // Framed — more wood varieties
    public static final WallDesign FRAMED_BIRCH  = register(new Framed("framed_birch",  "Birch Framed",
            Blocks.BIRCH_PLANKS.defaultBlockState(),   Blocks.STRIPPED_BIRCH_LOG.defaultBlockState(),   Blocks.BIRCH_LOG.defaultBlockState()));
    public static final WallDesign FRAMED_CHERRY = register(new Framed("framed_cherry", "Cherry Framed",
            Blocks.CHERRY_PLANKS.defaultBlockState(),  Blocks.STRIPPED_CHERRY_LOG.defaultBlockState(),  Blocks.CHERRY_LOG.defaultBlockState()));
    public static final WallDesign FRAMED_BAMBOO = register(new Framed("framed_bamboo", "Bamboo Framed",
            Blocks.BAMBOO_PLANKS.defaultBlockState(),  Blocks.STRIPPED_BAMBOO_BLOCK.defaultBlockState(), Blocks.BAMBOO_BLOCK.defaultBlockState()));

    // Pillared — more pairs
    public static final WallDesign PILLARED_DEEPSLATE = register(new Pillared("pillared_deepslate", "Deepslate Pillars",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.POLISHED_DEEPSLATE.defaultBlockState(), 4));
    public static final WallDesign PILLARED_BLACKSTONE = register(new Pillared("pillared_blackstone", "Blackstone Pillars",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.POLISHED_BLACKSTONE.defaultBlockState(), 4));
    public static final WallDesign PILLARED_SANDSTONE  = register(new Pillared("pillared_sandstone",  "Sandstone Pillars",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CHISELED_SANDSTONE.defaultBlockState(), 4));

    // Diagonal — more pairs
    public static final WallDesign DIAGONAL_TUFF       = register(new Diagonal("diagonal_tuff",       "Tuff Diagonal",
            Blocks.POLISHED_TUFF.defaultBlockState(), Blocks.TUFF_BRICKS.defaultBlockState()));
    public static final WallDesign DIAGONAL_SANDSTONE  = register(new Diagonal("diagonal_sandstone",  "Sandstone Diagonal",
            Blocks.SANDSTONE.defaultBlockState(), Blocks.SMOOTH_SANDSTONE.defaultBlockState()));
    public static final WallDesign DIAGONAL_OAK_SPRUCE = register(new Diagonal("diagonal_oak_spruce", "Oak/Spruce Diagonal",
            Blocks.OAK_PLANKS.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState()));

    // Columns — more pairs
    public static final WallDesign COLUMNS_BLACKSTONE = register(new Columns("columns_blackstone", "Blackstone Columns",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.POLISHED_BLACKSTONE.defaultBlockState(), Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState()));
    public static final WallDesign COLUMNS_SANDSTONE  = register(new Columns("columns_sandstone",  "Sandstone Columns",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CUT_SANDSTONE.defaultBlockState(), Blocks.CHISELED_SANDSTONE.defaultBlockState()));
    public static final WallDesign COLUMNS_PRISMARINE = register(new Columns("columns_prismarine", "Prismarine Columns",
            Blocks.PRISMARINE.defaultBlockState(), Blocks.PRISMARINE_BRICKS.defaultBlockState(), Blocks.DARK_PRISMARINE.defaultBlockState()));

    // Capped — ceiling cap top row
    public static final WallDesign CAPPED_STONE     = register(new Capped("capped_stone",      "Stone Capped",
            Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), 1));
    /**
     * A capRows of 1 puts cap only on the top row, y = size - 1, in both Capped presets.
     */
    public static final WallDesign CAPPED_SANDSTONE = register(new Capped("capped_sandstone",  "Sandstone Capped",
            Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CHISELED_SANDSTONE.defaultBlockState(), 1));

    // Plinth — flat floor base rows
    public static final WallDesign PLINTH_DEEPSLATE  = register(new Plinth("plinth_deepslate",  "Deepslate Plinth",
            Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.POLISHED_DEEPSLATE.defaultBlockState(), 2));
    /**
     * A baseRows of 2 puts base on rows 0 and 1, whatever the face size.
     */
    public static final WallDesign PLINTH_BLACKSTONE = register(new Plinth("plinth_blackstone", "Blackstone Plinth",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.POLISHED_BLACKSTONE.defaultBlockState(), 2));

    // Crowned — base row + cap row
    public static final WallDesign CROWNED_QUARTZ = register(new Crowned("crowned_quartz", "Quartz Crowned",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.SMOOTH_QUARTZ.defaultBlockState(), Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState()));
    public static final WallDesign CROWNED_END    = register(new Crowned("crowned_end",    "End Crowned",
            Blocks.END_STONE_BRICKS.defaultBlockState(), Blocks.END_STONE.defaultBlockState(), Blocks.PURPUR_BLOCK.defaultBlockState()));
    public static final WallDesign CROWNED_NETHER = register(new Crowned("crowned_nether", "Nether Crowned",
            Blocks.NETHER_BRICKS.defaultBlockState(), Blocks.CHISELED_NETHER_BRICKS.defaultBlockState(), Blocks.RED_NETHER_BRICKS.defaultBlockState()));

    // Stepped
    public static final WallDesign STEPPED_STONE      = register(new Stepped("stepped_stone",      "Stone Stepped",
            Blocks.STONE_BRICKS.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()));
    /**
     * The Stepped presets take no size parameter, because the two-block cell width and the one-row
     * step are fixed in the record.
     */
    public static final WallDesign STEPPED_DEEPSLATE  = register(new Stepped("stepped_deepslate",  "Deepslate Stepped",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_TILES.defaultBlockState()));

    // Dotted — accent dots in a grid
    public static final WallDesign DOTTED_REDSTONE = register(new Dotted("dotted_redstone", "Redstone Dots",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3));
    /**
     * Spacing 3 puts each dot at the centre of its 3-by-3 block, at offset 1 on both axes.
     */
    public static final WallDesign DOTTED_LAPIS    = register(new Dotted("dotted_lapis",    "Lapis Dots",
            Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.LAPIS_BLOCK.defaultBlockState(), 3));
    public static final WallDesign DOTTED_COPPER   = register(new Dotted("dotted_copper",   "Copper Dots",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.COPPER_BLOCK.defaultBlockState(), 3));

    // Accented — more flecks
    public static final WallDesign ACCENTED_NETHERITE = register(new Accented("accented_netherite", "Netherite Flecks",
            Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.NETHERITE_BLOCK.defaultBlockState(), 109));
    public static final WallDesign ACCENTED_REDSTONE  = register(new Accented("accented_redstone",  "Redstone Flecks",
            Blocks.POLISHED_BLACKSTONE.defaultBlockState(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 113));
    /**
     * Seed 127 leaves 1 mod 7, like 113 above and 29 earlier, so these presets share fleck cells.
     * Seed 109 leaves 4, 131 leaves 5 and 139 leaves 6.
     */
    public static final WallDesign ACCENTED_LAPIS     = register(new Accented("accented_lapis",     "Lapis Flecks",
            Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.LAPIS_BLOCK.defaultBlockState(), 127));
    public static final WallDesign ACCENTED_RESIN     = register(new Accented("accented_resin",     "Resin Flecks",
            Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.RESIN_BLOCK.defaultBlockState(), 131));
    public static final WallDesign ACCENTED_COPPER    = register(new Accented("accented_copper",    "Copper Flecks",
            Blocks.TUFF_BRICKS.defaultBlockState(), Blocks.COPPER_BLOCK.defaultBlockState(), 139));

    // Zigzag — more pairs
    public static final WallDesign ZIGZAG_CONCRETE = register(new Zigzag("zigzag_concrete", "Concrete Zigzag",
            Blocks.GRAY_CONCRETE.defaultBlockState(), Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState()));
    /**
     * This is the last register call, so it becomes the final element of the list that all
     * returns.
     */
    public static final WallDesign ZIGZAG_QUARTZ   = register(new Zigzag("zigzag_quartz",   "Quartz Zigzag",
            Blocks.QUARTZ_BLOCK.defaultBlockState(), Blocks.SMOOTH_QUARTZ.defaultBlockState()));
}
