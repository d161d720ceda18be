/*
 * Registers a fixed catalogue of room shapes. Each is a small class whose isInside tests one grid
 * cell against geometry measured from the grid's edges or centre, and whose adjustSize enlarges
 * the requested size through scale so that shapes leaving much of the square empty still get
 * usable floor. Each constant is passed through register while the class initializes, which
 * appends it to ORDER and indexes it in BY_ID; all, byId and defaultShape only read those two
 * collections. Throughout, a low z is treated as north and a high x as east.
 */
package net.melrilin.pocketrealms.dimension.shape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The built-in set of dungeon-room shapes. Each shape is exposed both as a
 * static constant and through {@link #all()}, and can be resolved by
 * {@linkplain RoomShape#id() id}.
 */
public final class RoomShapes {

    /**
     * Holds only static members, so instantiation is blocked.
     */
    private RoomShapes() {}

    /**
     * ORDER and BY_ID must stay declared above the constants: static initializers run in textual
     * order, so register would otherwise see null collections and class loading would fail with a
     * NullPointerException.
     */
    private static final List<RoomShape> ORDER = new ArrayList<>();
    /**
     * A second shape registered with an existing id would replace the first here while ORDER kept
     * both.
     */
    private static final Map<String, RoomShape> BY_ID = new HashMap<>();

    /** All built-in shapes, in registration order. */
    public static List<RoomShape> all() {
        // A read-only view over ORDER rather than a copy, so callers cannot add or remove shapes
        // through it.
        return Collections.unmodifiableList(ORDER);
    }

    /** Look up a shape by id, falling back to {@link #SQUARE} for unknown ids. */
    public static RoomShape byId(String id) {
        // HashMap.get returns null for an unknown id or a null id, and either case selects the
        // fallback below.
        RoomShape s = BY_ID.get(id);
        // Index 0 is SQUARE only because it is the first constant registered; reordering the
        // constants would change both this fallback and defaultShape.
        return s != null ? s : ORDER.get(0);
    }

    /** The default shape (square). */
    public static RoomShape defaultShape() {
        return ORDER.get(0);
    }

    /**
     * Returns its argument so each constant can be declared and registered in one expression.
     */
    private static RoomShape register(RoomShape s) {
        ORDER.add(s);
        BY_ID.put(s.id(), s);
        return s;
    }

    /** Scale a requested room size by {@code factor}, rounding up, never shrinking. */
    private static int scale(int baseSize, double factor) {
        // Example: base 10 with factor 1.45 gives ceil(14.5) = 15, and base 16 with factor 1.7
        // gives ceil(27.2) = 28.
        int scaled = (int) Math.ceil(baseSize * factor);
        // Keeps the result at or above the input, as for a factor below 1 or a negative base such
        // as -10 with 1.15, where ceil gives -11 and -10 is returned instead.
        return scaled < baseSize ? baseSize : scaled;
    }

    // ──────────────────────────── Parameterized shapes ────────────────────────────

    /** Axis-aligned square — the full grid. */
    static final class Square implements RoomShape {
        private final String id;
        private final String name;
        Square(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        /**
         * Square keeps the default adjustSize, so its footprint is exactly the requested size.
         */
        @Override public boolean isInside(int x, int z, int size) { return true; }
    }

    /** Inscribed circle (filled disc). */
    static final class Circle implements RoomShape {
        private final String id;
        private final String name;
        Circle(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.15); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // For even sizes the centre falls between cells (size 8 gives 3.5), while the radius
            // of size/2 reaches half a cell past the outermost cell centres. With size 8, edge
            // cell (0,3) gives 12.25 + 0.25 = 12.5 <= 16 and is inside, while corner (0,0) gives
            // 24.5 and is outside.
            double cx = (size - 1) / 2.0;
            double cz = (size - 1) / 2.0;
            double r = size / 2.0;
            double dx = x - cx;
            double dz = z - cz;
            return dx * dx + dz * dz <= r * r;
        }
    }

    /** Diamond (Manhattan-distance rhombus centered in the grid). */
    static final class Diamond implements RoomShape {
        private final String id;
        private final String name;
        Diamond(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.45); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Centre and radius use integer division. Size 9 gives centre 4 and radius 4, so (0,4)
            // is inside and (0,0) at distance 8 is not. For even sizes the centre rounds down:
            // size 8 gives centre 3 and radius 4, so row 7 keeps only x = 3 while row 0 keeps x 2
            // to 4.
            int cx = (size - 1) / 2;
            int cz = (size - 1) / 2;
            int r = size / 2;
            return Math.abs(x - cx) + Math.abs(z - cz) <= r;
        }
    }

    /** Octagon — a square with its four corners clipped. */
    static final class Octagon implements RoomShape {
        private final String id;
        private final String name;
        Octagon(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.1); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Clip depth is a quarter of the size, at least 1. Size 12 gives cut 3, so a cell is
            // dropped when its distances to the two nearest edges sum below 3, which removes six
            // cells at each corner; below size 8 only the single corner cell goes.
            int cut = Math.max(1, size / 4);
            // distance to the nearest edge along each axis
            int dx = Math.min(x, size - 1 - x);
            int dz = Math.min(z, size - 1 - z);
            return dx + dz >= cut;
        }
    }

    /** Hexagon. */
    static final class Hexagon implements RoomShape {
        private final String id;
        private final String name;
        Hexagon(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.1); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Rows within cut of the top or bottom edge lose one column per row from each side,
            // and every other row spans the full width. Size 12 gives centre 5 and cut 3: row 0
            // has edge 0, so hexDx = 6 - 3 = 3 and x runs 2 to 8; from row 3 to row 8 hexDx is 6
            // and columns 0 to 11 are all kept.
            int cx = (size - 1) / 2;
            int cut = Math.max(1, size / 4);
            int dx = Math.abs(x - cx);
            // vertical (top/bottom edges of the hexagon)
            int dzTop = z;
            int dzBot = size - 1 - z;
            int edge = Math.min(dzTop, dzBot);
            int hexDx = size / 2 - Math.max(0, cut - edge);
            return dx <= hexDx;
        }
    }

    /**
     * Plus / cross — a "+" of wide arms. Arm thickness scales with {@code armFraction}
     * (higher = thinner arms).
     */
    static final class Plus implements RoomShape {
        private final String id;
        private final String name;
        private final int armFraction;
        Plus(String id, String name, int armFraction) {
            this.id = id; this.name = name; this.armFraction = armFraction;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.4); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // armFraction divides size, so it must be non-zero. PLUS passes 3: size 12 gives
            // thickness 4 with lo 4 and hi 7, so rows 4 to 7 form the east-west arm and columns 4
            // to 7 the north-south arm.
            int thickness = Math.max(1, size / armFraction);
            int lo = (size - thickness) / 2;
            int hi = lo + thickness - 1;
            boolean xArm = (z >= lo && z <= hi);
            boolean zArm = (x >= lo && x <= hi);
            return xArm || zArm;
        }
    }

    /**
     * L-shape — the square minus one quadrant.
     * {@code cutCorner}: 0=NE, 1=NW, 2=SW, 3=SE (the quadrant removed).
     */
    static final class LShape implements RoomShape {
        private final String id;
        private final String name;
        private final int cutCorner;
        LShape(String id, String name, int cutCorner) {
            this.id = id; this.name = name; this.cutCorner = cutCorner;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.15); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Quadrant boundaries use half = size/2, so for odd sizes the east and south parts are
            // one cell wider: size 11 puts x 5 to 10 east and z 5 to 10 south. Codes outside 0 to
            // 3 take both default branches and remove the SW quadrant.
            int half = size / 2;
            boolean cutX = switch (cutCorner) {
                case 0, 3 -> x >= half;   // NE or SE → right half
                default -> x < half;      // NW or SW → left half
            };
            boolean cutZ = switch (cutCorner) {
                case 0, 1 -> z < half;    // NE or NW → top
                default -> z >= half;     // SE or SW → bottom
            };
            // Inside unless this cell falls in the removed quadrant.
            return !(cutX && cutZ);
        }
    }

    /**
     * T-shape — a full bar plus a stem. {@code rotation}: 0=bar on top/stem points
     * south, 1=stem east, 2=stem north, 3=stem west.
     */
    static final class TShape implements RoomShape {
        private final String id;
        private final String name;
        private final int rotation;
        TShape(String id, String name, int rotation) {
            this.id = id; this.name = name; this.rotation = rotation;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.35); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // The stem is a third of the size wide, at least 1, and centred; the bar fills every
            // row or column before or after half. Size 12 gives half 6 and stem columns 4 to 7, so
            // rotation 0 keeps rows 0 to 5 fully and only columns 4 to 7 in rows 6 to 11.
            int half = size / 2;
            int stemLo = (size - Math.max(1, size / 3)) / 2;
            int stemHi = stemLo + Math.max(1, size / 3) - 1;
            return switch (rotation) {
                case 0 -> z < half || (x >= stemLo && x <= stemHi);   // bar on top, stem south
                case 1 -> x < half || (z >= stemLo && z <= stemHi);   // bar on left, stem east
                case 2 -> z >= half || (x >= stemLo && x <= stemHi);  // bar on bottom, stem north
                case 3 -> x >= half || (z >= stemLo && z <= stemHi);  // bar on right, stem west
                // A rotation outside 0 to 3 keeps the whole square.
                default -> true;
            };
        }
    }

    /**
     * U-shape — a horseshoe with a notch cut from one edge. {@code rotation}:
     * 0=open south, 1=open west, 2=open north, 3=open east.
     */
    static final class UShape implements RoomShape {
        private final String id;
        private final String name;
        private final int rotation;
        UShape(String id, String name, int rotation) {
            this.id = id; this.name = name; this.rotation = rotation;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.15); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // The notch is a third of the size wide, at least 1, and centred; depth is the closed
            // span, so the notch reaches max(2, size/3) cells in from the open edge. Size 12 gives
            // notch columns 4 to 7 and depth 8, so rotation 0 keeps rows 0 to 7 fully and only
            // columns 0 to 3 and 8 to 11 in rows 8 to 11.
            int notchHalf = Math.max(1, size / 3);
            int lo = (size - notchHalf) / 2;
            int hi = lo + notchHalf - 1;
            int depth = size - Math.max(2, size / 3); // extent of the closed part before the notch
            return switch (rotation) {
                case 0 -> z < depth || x < lo || x > hi;                       // open south
                case 2 -> z >= size - depth || x < lo || x > hi;                // open north
                case 1 -> x >= size - depth || z < lo || z > hi;                // open west
                case 3 -> x < depth || z < lo || z > hi;                        // open east
                default -> true;
            };
        }
    }

    /**
     * H-shape — two vertical bars joined by a horizontal crossbar.
     */
    static final class HShape implements RoomShape {
        private final String id;
        private final String name;
        HShape(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.45); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Size 12 gives barW 3, so columns 0 to 2 and 9 to 11 form the bars and rows 4 to 6
            // the crossbar, which spans the full width through both bars.
            int barW = Math.max(1, size / 4);
            int bridgeLo = (size - barW) / 2;
            int bridgeHi = bridgeLo + barW - 1;
            boolean leftBar = x < barW;
            boolean rightBar = x >= size - barW;
            boolean bridge = z >= bridgeLo && z <= bridgeHi;
            return leftBar || rightBar || bridge;
        }
    }

    /** Square ring — the full square with a square hole in the middle. */
    static final class Ring implements RoomShape {
        private final String id;
        private final String name;
        Ring(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.15); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // The wall is at least 2 cells thick. Size 12 gives ringW 3 and a 6 by 6 hole over 3
            // to 8; size 4 gives ringW 2 and the empty range 2 to 1, so no hole is cut and the
            // whole square is kept.
            int ringW = Math.max(2, size / 4);
            boolean innerGap = x >= ringW && x < size - ringW && z >= ringW && z < size - ringW;
            return !innerGap;
        }
    }

    /** Filled disc minus a smaller inner disc (a thick ring). */
    static final class DiscRing implements RoomShape {
        private final String id;
        private final String name;
        DiscRing(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.3); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Same centre and outer radius as Circle, with a hole of radius size/4. Cells exactly
            // on the outer circle are kept and cells exactly on the inner circle are dropped. Size
            // 12 gives centre 5.5 and inner radius 3, so the middle cell (5,5), at squared
            // distance 0.5, is removed.
            double cx = (size - 1) / 2.0;
            double cz = (size - 1) / 2.0;
            double outerR = size / 2.0;
            double innerR = size / 4.0;
            double dx = x - cx;
            double dz = z - cz;
            double d2 = dx * dx + dz * dz;
            return d2 <= outerR * outerR && d2 > innerR * innerR;
        }
    }

    /**
     * Semicircle — half the inscribed circle. {@code rotation}: 0=north half,
     * 1=east, 2=south, 3=west.
     */
    static final class Semicircle implements RoomShape {
        private final String id;
        private final String name;
        private final int rotation;
        Semicircle(String id, String name, int rotation) {
            this.id = id; this.name = name; this.rotation = rotation;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.6); }
        @Override
        public boolean isInside(int x, int z, int size) {
            double cx = (size - 1) / 2.0;
            double cz = (size - 1) / 2.0;
            double r = size / 2.0;
            double dx = x - cx;
            double dz = z - cz;
            // The full disc test runs first and the switch then keeps one half. Comparisons are
            // inclusive, so for odd sizes the centre row or column (z = 4 for size 9) belongs to
            // both opposite halves, while for even sizes the centre lies between cells at 3.5 and
            // the halves split evenly.
            if (dx * dx + dz * dz > r * r) return false;
            return switch (rotation) {
                case 0 -> z <= cz;      // north half
                case 2 -> z >= cz;      // south half
                case 1 -> x >= cx;      // east half
                case 3 -> x <= cx;      // west half
                default -> true;
            };
        }
    }

    /**
     * Quarter-circle — a disc of radius {@code size - 1} centered on one grid corner.
     * {@code corner}: 0=NE, 1=NW, 2=SW, 3=SE (the corner the arc is centered on).
     */
    static final class QuarterCircle implements RoomShape {
        private final String id;
        private final String name;
        private final int corner;
        QuarterCircle(String id, String name, int corner) {
            this.id = id; this.name = name; this.corner = corner;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.2); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Quarter of a disc anchored at a grid corner (0,0 / size-1 extremes).
            double cx = switch (corner) { case 0, 3 -> size - 1; default -> 0; };
            // Corner codes outside 0 to 3 take both default branches and anchor the disc at x = 0,
            // z = size - 1.
            double cz = switch (corner) { case 0, 1 -> 0; default -> size - 1; };
            // A radius of size - 1 reaches the two grid edges meeting at the anchor. Size 10 with
            // corner 1 anchors at (0,0): (9,0) is inside at distance 9, (6,6) at 72 <= 81 is
            // inside, and the far corner (9,9) at 162 is outside.
            double r = size - 1;
            double dx = x - cx;
            double dz = z - cz;
            return dx * dx + dz * dz <= r * r;
        }
    }

    /**
     * Corridor — a single straight strip through the middle of the grid.
     * {@code rotation}: 0=E-W, 1=N-S.
     */
    static final class Corridor implements RoomShape {
        private final String id;
        private final String name;
        private final int rotation;
        Corridor(String id, String name, int rotation) {
            this.id = id; this.name = name; this.rotation = rotation;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.7); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Width is a third of the size, at least 2, and centred by integer division. Size 12
            // gives lo 4 and hi 7; size 3 gives width 2 over 0 to 1. Rotation 0 gives the
            // east-west strip and every other value gives the north-south strip.
            int width = Math.max(2, size / 3);
            int lo = (size - width) / 2;
            int hi = lo + width - 1;
            return rotation == 0 ? (z >= lo && z <= hi) : (x >= lo && x <= hi); // E-W or N-S strip
        }
    }

    /** Staircase — terraced steps descending along one axis. */
    static final class Stepped implements RoomShape {
        private final String id;
        private final String name;
        Stepped(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.35); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Each band of step rows ends step cells further west than the band before it. Size 10
            // gives step 2: rows 0 and 1 reach x 9, rows 2 and 3 reach x 7, and rows 8 and 9 reach
            // x 1. maxX never drops below 0 because (z / step) * step is at most z, which is at
            // most size - 1.
            int step = Math.max(1, size / 5);
            int maxX = size - 1 - ((z / step) * step);
            return x <= maxX;
        }
    }

    /** Right triangle — half the square, cut along the diagonal. {@code corner}: 0=NE, 1=NW, 2=SW, 3=SE (the solid corner). */
    static final class Triangle implements RoomShape {
        private final String id;
        private final String name;
        private final int corner;
        Triangle(String id, String name, int corner) {
            this.id = id; this.name = name; this.corner = corner;
        }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.45); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // dx and dz measure distance from the solid corner, so cells with dx + dz <= size - 1
            // form the half on that corner's side, diagonal included. Size 10 with corner 1 (NW)
            // keeps (9,0) at sum 9 and drops (9,1) at sum 10. Codes outside 0 to 3 take the
            // defaults and keep the SW half.
            int dx = switch (corner) { case 0, 3 -> size - 1 - x; default -> x; };
            int dz = switch (corner) { case 0, 1 -> z; default -> size - 1 - z; };
            return dx + dz <= size - 1;
        }
    }

    /** Trapezoid — narrow at z=0, widening toward z=size-1. */
    static final class Trapezoid implements RoomShape {
        private final String id;
        private final String name;
        Trapezoid(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.25); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // half-width grows from ~30% at z=0 to 100% at z=size-1.
            double ratio = (double) z / Math.max(1, size - 1);
            // The Math.max above keeps size 1 from dividing by zero. Size 11: row 0 gives
            // widthHalf 10 * 0.5 * 0.3 = 1.5 around centre 5, so x 4 to 6, while row 10 gives 5
            // and keeps the full width 0 to 10.
            double widthHalf = (size - 1) * 0.5 * (0.3 + 0.7 * ratio);
            double cx = (size - 1) / 2.0;
            return Math.abs(x - cx) <= widthHalf;
        }
    }

    /** Thick cross — broad horizontal AND vertical bands forming a "+" with solid arms. */
    static final class ThickCross implements RoomShape {
        private final String id;
        private final String name;
        ThickCross(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.2); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Bands are half the size wide. Size 12 gives band 6 with lo 3 and hi 8, so each
            // corner loses a 3 by 3 block.
            int band = Math.max(1, size / 2);
            int lo = (size - band) / 2;
            int hi = lo + band - 1;
            boolean horizBand = z >= lo && z <= hi;
            boolean vertBand = x >= lo && x <= hi;
            return horizBand || vertBand;
        }
    }

    /** Star — the union of a plus and a diamond. */
    static final class Star implements RoomShape {
        private final String id;
        private final String name;
        Star(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.3); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Size 12 gives centre 5, plus bands over rows and columns 4 to 6, and a diamond
            // radius of r - 1 = 5, so every cell within Manhattan distance 5 of (5,5) is added to
            // the plus.
            int cx = (size - 1) / 2;
            int cz = (size - 1) / 2;
            int band = Math.max(1, size / 4);
            int lo = (size - band) / 2;
            int hi = lo + band - 1;
            boolean plus = (z >= lo && z <= hi) || (x >= lo && x <= hi);
            int r = size / 2;
            boolean diamond = Math.abs(x - cx) + Math.abs(z - cz) <= r - 1;
            return plus || diamond;
        }
    }

    /** Plus narrow — thin "+" arms (complementary to the wide {@link #PLUS}). */
    static final class PlusNarrow implements RoomShape {
        private final String id;
        private final String name;
        PlusNarrow(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.7); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Arms are a fifth of the size wide, against the third that PLUS uses. Size 15 gives
            // band 3 over rows and columns 6 to 8.
            int band = Math.max(1, size / 5);
            int lo = (size - band) / 2;
            int hi = lo + band - 1;
            return (z >= lo && z <= hi) || (x >= lo && x <= hi);
        }
    }

    /** Double room — two rooms joined by a short connecting bridge along the middle. */
    static final class DoubleRoom implements RoomShape {
        private final String id;
        private final String name;
        DoubleRoom(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.3); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Keep the two rooms + a thin central bridge column across the gap band.
            int gap = Math.max(1, size / 6);
            // Size 12 gives gap 2, so rows 5 and 6 form the band; in those rows only columns 5 and
            // 6 are kept, joining two solid 5-row rooms through a 2 by 2 bridge.
            int gapLo = (size - gap) / 2;
            int gapHi = gapLo + gap - 1;
            if (z < gapLo || z > gapHi) return true; // outside the bridge band: solid rooms
            // The bridge reuses the gap width and offset, so it is square and centred on the same
            // cells as the band.
            int bridgeLo = (size - gap) / 2;
            int bridgeHi = bridgeLo + gap - 1;
            return x >= bridgeLo && x <= bridgeHi;
        }
    }

    /** Arena — a filled disc (large open combat space). */
    static final class Arena implements RoomShape {
        private final String id;
        private final String name;
        Arena(String id, String name) { this.id = id; this.name = name; }
        @Override public String id() { return id; }
        @Override public String displayName() { return name; }
        @Override public int adjustSize(int baseSize) { return scale(baseSize, 1.15); }
        @Override
        public boolean isInside(int x, int z, int size) {
            // Same disc test and same adjustSize factor as Circle; the two differ only in id and
            // display name.
            double cx = (size - 1) / 2.0;
            double cz = (size - 1) / 2.0;
            double r = size / 2.0;
            double dx = x - cx;
            double dz = z - cz;
            return dx * dx + dz * dz <= r * r;
        }
    }

    // ──────────────────────────────── Constants ────────────────────────────────

    public static final RoomShape SQUARE        = register(new Square("square", "Square (Default)"));
    /**
     * Declaration order here is the order all() reports, and SQUARE, registered just above, must
     * stay first because byId and defaultShape return index 0.
     */
    public static final RoomShape CIRCLE        = register(new Circle("circle", "Circle"));
    public static final RoomShape DIAMOND       = register(new Diamond("diamond", "Diamond"));
    public static final RoomShape OCTAGON       = register(new Octagon("octagon", "Octagon"));
    public static final RoomShape HEXAGON       = register(new Hexagon("hexagon", "Hexagon"));
    public static final RoomShape ARENA         = register(new Arena("arena", "Arena"));
    /**
     * Passes armFraction 3, giving arms a third of the size wide.
     */
    public static final RoomShape PLUS          = register(new Plus("plus", "Plus", 3));
    public static final RoomShape PLUS_NARROW   = register(new PlusNarrow("plus_narrow", "Thin Plus"));
    public static final RoomShape THICK_CROSS   = register(new ThickCross("thick_cross", "Thick Cross"));
    public static final RoomShape STAR          = register(new Star("star", "Star"));
    public static final RoomShape L_NE          = register(new LShape("l_ne", "L-Shape (NE cut)", 0));
    public static final RoomShape L_NW          = register(new LShape("l_nw", "L-Shape (NW cut)", 1));
    public static final RoomShape L_SW          = register(new LShape("l_sw", "L-Shape (SW cut)", 2));
    public static final RoomShape L_SE          = register(new LShape("l_se", "L-Shape (SE cut)", 3));
    /**
     * The int passed to each oriented shape selects its isInside switch branch; T_NORTH passes 2,
     * keeping the bar at high z with the stem toward low z.
     */
    public static final RoomShape T_SOUTH       = register(new TShape("t_south", "T-Shape (South stem)", 0));
    public static final RoomShape T_NORTH       = register(new TShape("t_north", "T-Shape (North stem)", 2));
    public static final RoomShape T_EAST        = register(new TShape("t_east", "T-Shape (East stem)", 1));
    public static final RoomShape T_WEST        = register(new TShape("t_west", "T-Shape (West stem)", 3));
    /**
     * U_NORTH passes rotation 0, which keeps the low-z side closed and cuts the notch into the
     * high-z edge.
     */
    public static final RoomShape U_NORTH       = register(new UShape("u_north", "U-Shape (opens South)", 0));
    public static final RoomShape U_SOUTH       = register(new UShape("u_south", "U-Shape (opens North)", 2));
    public static final RoomShape U_EAST        = register(new UShape("u_east", "U-Shape (opens West)", 1));
    public static final RoomShape U_WEST        = register(new UShape("u_west", "U-Shape (opens East)", 3));
    public static final RoomShape H_SHAPE       = register(new HShape("h_shape", "H-Shape"));
    public static final RoomShape RING          = register(new Ring("ring", "Ring"));
    public static final RoomShape DISC_RING     = register(new DiscRing("disc_ring", "Disc Ring"));
    public static final RoomShape SEMICIRCLE_N  = register(new Semicircle("semi_north", "Semicircle (North half)", 0));
    public static final RoomShape SEMICIRCLE_S  = register(new Semicircle("semi_south", "Semicircle (South half)", 2));
    public static final RoomShape SEMICIRCLE_E  = register(new Semicircle("semi_east", "Semicircle (East half)", 1));
    public static final RoomShape SEMICIRCLE_W  = register(new Semicircle("semi_west", "Semicircle (West half)", 3));
    /**
     * Each quarter circle is anchored at the corner named by its code, so its solid part hugs that
     * corner of the footprint.
     */
    public static final RoomShape QC_NE         = register(new QuarterCircle("qc_ne", "Quarter Circle (NE)", 0));
    public static final RoomShape QC_NW         = register(new QuarterCircle("qc_nw", "Quarter Circle (NW)", 1));
    public static final RoomShape QC_SW         = register(new QuarterCircle("qc_sw", "Quarter Circle (SW)", 2));
    public static final RoomShape QC_SE         = register(new QuarterCircle("qc_se", "Quarter Circle (SE)", 3));
    /**
     * Rotation 0 selects the east-west strip; CORRIDOR_NS passes 1, and any non-zero value gives
     * the north-south strip.
     */
    public static final RoomShape CORRIDOR_EW   = register(new Corridor("corridor_ew", "Corridor (E-W)", 0));
    public static final RoomShape CORRIDOR_NS   = register(new Corridor("corridor_ns", "Corridor (N-S)", 1));
    public static final RoomShape STEPPED       = register(new Stepped("stepped", "Stepped"));
    /**
     * The corner code names the solid corner, so TRIANGLE_NE keeps the high-x, low-z half of the
     * square.
     */
    public static final RoomShape TRIANGLE_NE   = register(new Triangle("triangle_ne", "Triangle (NE)", 0));
    public static final RoomShape TRIANGLE_NW   = register(new Triangle("triangle_nw", "Triangle (NW)", 1));
    public static final RoomShape TRIANGLE_SW   = register(new Triangle("triangle_sw", "Triangle (SW)", 2));
    public static final RoomShape TRIANGLE_SE   = register(new Triangle("triangle_se", "Triangle (SE)", 3));
    public static final RoomShape TRAPEZOID     = register(new Trapezoid("trapezoid", "Trapezoid"));
    /**
     * DOUBLE_ROOM is registered last, so it is the final entry all() reports.
     */
    public static final RoomShape DOUBLE_ROOM   = register(new DoubleRoom("double_room", "Double Room"));
}
