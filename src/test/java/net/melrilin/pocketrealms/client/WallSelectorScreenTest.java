/*
 * Drives the realm customizer screen end to end. Each test starts a new server in which alice has
 * used a coal key and stands in her new realm. open() then shows the screen by using the theme
 * selector item, and the helpers feed clicks, typed characters, key codes and scroll events to
 * whatever screen the client currently shows. Results are read on the server side (realm settings,
 * blocks, chat lines, the config file) and on the client side by rendering the screen into an
 * image and sampling tile border pixels. Tab and tile positions come from fixed layout numbers, so
 * a change to the screen's layout needs matching changes in tab, tileX and tileY.
 */
package net.melrilin.pocketrealms.client;

import static net.melrilin.pocketrealms.TestGame.click;
import static net.melrilin.pocketrealms.TestGame.firstRealm;
import static net.melrilin.pocketrealms.TestGame.hold;
import static net.melrilin.pocketrealms.TestGame.join;
import static net.melrilin.pocketrealms.TestGame.lastMessage;
import static net.melrilin.pocketrealms.TestGame.pocket;
import static net.melrilin.pocketrealms.TestGame.use;
import static net.melrilin.pocketrealms.TestGame.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.melrilin.pocketrealms.TestGame;
import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.PocketRealmData;
import net.melrilin.pocketrealms.dimension.PocketRealmManager;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;

/** The customizer and the shape warning, driven by the client's input on the 640x360 window. */
class WallSelectorScreenTest {
    /**
     * GOLD is the border colour of the tile holding the realm's current setting, and TILE_BORDER
     * that of other drawn tiles, as the first test and the filter test read them. tilesDrawn
     * compares pixels against these exact ARGB values.
     */
    private static final int GOLD = 0xFFFFC040, TILE_BORDER = 0xFF3A3A48;
    private MinecraftServer server;
    private ServerLevel pocket;
    private ServerPlayer alice;
    /**
     * The realm alice entered in setup; the regeneration test reassigns it to her iron-key realm.
     */
    private PocketRealmData realm;

    @BeforeEach
    void enterACoalRealm() {
        server = TestGame.newServer();
        pocket = pocket(server);
        alice = join(server, "alice");
        hold(alice, ModItems.COAL_KEY.get());
        // Using the coal key creates alice's realm and leaves her inside it, which open() needs
        // because the selector refuses anyone but the owner inside the realm.
        use(alice);
        realm = firstRealm(server);
    }

    private WallSelectorScreen open() {
        hold(alice, ModItems.REALM_THEME_SELECTOR.get());
        // Asserting SUCCESS first makes a refused use fail here, rather than later as a failed
        // instance check on the screen.
        assertEquals(InteractionResult.SUCCESS, use(alice));
        return assertInstanceOf(WallSelectorScreen.class, screen());
    }

    /**
     * Reads the screen the client shows at this moment, so each call sees whatever the latest
     * input left open.
     */
    private static Screen screen() { return Minecraft.getInstance().screen; }


    private static void press(String label) {
        // Takes the first child whose message text equals the label exactly and clicks its centre;
        // orElseThrow fails the test when no widget carries that label. Toggle buttons relabel
        // themselves, so callers pass the label shown at that moment, for example "Lights: On"
        // before the first press and "Lights: Off" after it.
        AbstractWidget w = screen().children().stream().filter(c -> c.getMessage().getString().equals(label)).findFirst().orElseThrow();
        click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    /**
     * Each character goes straight to the screen's charTyped, so the filter receives text without
     * being clicked first.
     */
    private static void type(String text) { text.chars().forEach(c -> screen().charTyped((char) c)); }

    /** Walls, Floors, Ceiling, Shapes: 90 px tabs, 4 px apart, centred at y 30. */
    private static void tab(int index) { click(134 + index * 94 + 45, 40); }

    /** Tile i of the unscrolled grid: 5 columns of 96x108 tiles, 6 px apart, the first at 63,102. */
    private static int tileX(int i) { return 63 + i % 5 * 102; }

    /**
     * Columns are 102 px apart (96 px tile plus 6 px gap) and rows 114 px (108 plus 6), so tile 7
     * is in column 2, row 1, at (267, 216). Both helpers ignore scrolling and match the drawn
     * tiles only while the grid is at the top.
     */
    private static int tileY(int i) { return 102 + i / 5 * 114; }

    /**
     * Clicks 48 px right of and 50 px below the tile's corner, near the centre of the 96x108 tile.
     */
    private static void clickTile(int i) { click(tileX(i) + 48, tileY(i) + 50); }

    private static BufferedImage render() {
        // Renders the current screen into a 640x360 image, with the pointer at -1,-1 (outside the
        // window) and partial tick 0.
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(640, 360);
        screen().extractRenderState(g, -1, -1, 0);
        return g.image();
    }

    /** The tiles of the first two rows drawn with a border of the given colour. */
    private static List<Integer> tilesDrawn(int... colours) {
        BufferedImage image = render();
        // Samples only the top-left corner pixel of tiles 0 to 9 at their unscrolled positions.
        // With GOLD alone this finds the selected tile; with GOLD and TILE_BORDER it finds every
        // tile the filter left visible in the first two rows.
        return IntStream.range(0, 10).filter(i -> IntStream.of(colours).anyMatch(c -> image.getRGB(tileX(i), tileY(i)) == c)).boxed().toList();
    }

    @Test
    void theSelectorOpensWithTheRealmsSettingsForItsOwnerInsideTheRealmOnly() {
        // Indices 1 to 4 of the four design lists, so on tab t the gold tile must be t + 1: walls
        // 1, floors 2, ceiling 3, shapes 4.
        realm.setWallDesignId(WallDesigns.all().get(1).id());
        realm.setFloorDesignId(FloorDesigns.all().get(2).id());
        realm.setCeilingDesignId(CeilingDesigns.all().get(3).id());
        realm.setShapeId(RoomShapes.all().get(4).id());
        realm.setLightsEnabled(false);
        realm.setEditModeEnabled(true);
        open();
        assertTrue(screen().children().stream().map(w -> w.getMessage().getString()).toList()
                .containsAll(List.of("Lights: Off", "Edit Mode: On", "Friends...", "Close")));
        for (int t = 0; t < 4; t++) {
            tab(t);
            assertEquals(List.of(t + 1), tilesDrawn(GOLD), "tab " + t);
        }

        // Closes the screen so the final assertNull shows that none of bob's refusals opened one.
        Minecraft.getInstance().setScreen(null);
        ServerPlayer bob = join(server, "bob");
        hold(bob, ModItems.REALM_THEME_SELECTOR.get());
        // Three refusals, each with its own wording: outside the pocket dimension, inside alice's
        // realm, and in the pocket dimension at 500, 500, where no realm contains him.
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("Themes can only be applied inside a pocket realm!", lastMessage(bob));
        bob.snapTo(pocket, 2.5, 65, 2.5, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You can only retheme your own realm!", lastMessage(bob));
        bob.snapTo(pocket, 500, 65, 500, 0, 0);
        assertEquals(InteractionResult.FAIL, use(bob));
        assertEquals("You must be inside a pocket realm!", lastMessage(bob));
        // Nothing was queued on bob's connection by any of the three refusals.
        assertTrue(bob.getUnhandledPayloads().isEmpty());
        assertNull(screen());
    }

    @Test
    void aWallFloorOrCeilingTileRegeneratesEveryRoomAndClosesTheScreen() {
        // Going to the overworld and using an iron key gives alice a second realm; realm is looked
        // up from the position that leaves her in.
        alice.snapTo(server.overworld(), 0, 64, 0, 0, 0);
        hold(alice, ModItems.IRON_KEY.get());
        use(alice);
        realm = PocketRealmManager.findContainingRealm(PocketRealmManager.get(pocket), alice.blockPosition());
        BlockPos main = realm.getRoomPosition();
        hold(alice, ModItems.REALM_DOORWAY_ITEM.get());
        // Placing a doorway at offset (3,0,3) on the main room's floor adds a sub-room, so the
        // block checks cover the main room and sub-room 0 alike.
        useOn(alice, main.offset(3, 0, 3), Direction.UP);
        BlockPos sub = realm.getSubRooms().get(0).getOrigin();

        open();
        // Outside the Shapes tab a tile applies at once and closes the screen; wall tile 1 is
        // Cobblestone.
        clickTile(1);
        assertNull(screen());
        assertEquals("Wall design set to Cobblestone", lastMessage(alice));
        open();
        tab(1);
        clickTile(2);
        assertEquals("Floor design set to Polished Andesite", lastMessage(alice));
        // With showThemeOnApply off, the ceiling change sends no chat line, so the last message is
        // still the floor's.
        PocketRealmsConfig.get().showThemeOnApply = false;
        open();
        tab(2);
        clickTile(1);
        assertEquals("Floor design set to Polished Andesite", lastMessage(alice));
        assertNull(screen());

        // Both rooms were rebuilt: cobblestone at offset (5,3,0), polished andesite at (5,0,5) and
        // stone bricks, ceiling tile 1, at (5,10,5).
        for (BlockPos o : List.of(main, sub)) {
            assertEquals(Blocks.COBBLESTONE.defaultBlockState(), pocket.getBlockState(o.offset(5, 3, 0)));
            assertEquals(Blocks.POLISHED_ANDESITE.defaultBlockState(), pocket.getBlockState(o.offset(5, 0, 5)));
            assertEquals(Blocks.STONE_BRICKS.defaultBlockState(), pocket.getBlockState(o.offset(5, 10, 5)));
        }
        assertEquals("stone_bricks", realm.getCeilingDesignId());
    }

    @Test
    void theLightsEditModeAndFriendsButtonsReachTheServer() {
        PocketRealmsConfig.get().showThemeOnApply = false;
        WallSelectorScreen selector = open();
        int messages = alice.getMessages().size();
        // The lights toggle acts on the server without a chat line: the lantern at (2,68,2) goes
        // and comes back, and the button's label flips between presses.
        press("Lights: On");
        assertFalse(realm.isLightsEnabled());
        assertTrue(pocket.getBlockState(new BlockPos(2, 68, 2)).isAir());
        assertEquals(messages, alice.getMessages().size());
        press("Lights: Off");
        assertEquals(Blocks.LANTERN, pocket.getBlockState(new BlockPos(2, 68, 2)).getBlock());

        // Edit mode sends a chat line even with showThemeOnApply off, and unlike a tile it leaves
        // the selector open.
        press("Edit Mode: Off");
        assertTrue(realm.isEditModeEnabled());
        assertEquals("Edit mode enabled", lastMessage(alice));
        assertSame(selector, screen());
        press("Friends...");
        assertInstanceOf(FriendsScreen.class, screen());
    }

    @Test
    void theTShapesStemPointsTheWayItsNameSays() {
        // isInside takes x and z offsets from the room origin plus the room size. At z 0 of a
        // size-12 room, T_EAST contains x 0 but not x 11, and T_WEST the reverse.
        assertEquals(List.of(true, false), List.of(RoomShapes.T_EAST.isInside(0, 0, 12), RoomShapes.T_EAST.isInside(11, 0, 12)));
        assertEquals(List.of(false, true), List.of(RoomShapes.T_WEST.isInside(0, 0, 12), RoomShapes.T_WEST.isInside(11, 0, 12)));
    }

    @Test
    void aShapeTileGoesThroughTheWarningWhichRebuildsTheRoomAndMovesThePlayer() {
        // A gold block in the room and alice at the origin corner make the rebuild and her
        // relocation observable.
        pocket.setBlockAndUpdate(new BlockPos(0, 66, 0), Blocks.GOLD_BLOCK.defaultBlockState());
        alice.snapTo(pocket, 0.5, 65, 0.5, 0, 0);
        WallSelectorScreen selector = open();
        tab(3);
        // Shape tiles open ShapeChangeWarningScreen first; Apply Anyway applies circle without
        // ticking the checkbox.
        clickTile(1);
        press("Apply Anyway");
        assertEquals("circle", realm.getShapeId());
        clickTile(2);
        assertInstanceOf(ShapeChangeWarningScreen.class, screen());
        // Ticking the box before Apply Anyway sets suppressShapeWarning and writes it, which the
        // reload below reads back from the file.
        press("Don't show this warning again");
        press("Apply Anyway");

        assertEquals("diamond", realm.getShapeId());
        assertEquals("Room shape set to Diamond", lastMessage(alice));
        // After the warning, the customizer is shown again instead of closing.
        assertSame(selector, screen());
        assertTrue(pocket.getBlockState(new BlockPos(0, 66, 0)).isAir());
        BlockPos at = alice.blockPosition(), o = realm.getRoomPosition();
        // alice's block position, taken relative to the room origin, must lie inside the diamond
        // at the effective room size, so the rebuild moved her to where the new shape has floor.
        assertTrue(RoomShapes.DIAMOND.isInside(at.getX() - o.getX(), at.getZ() - o.getZ(), realm.getEffectiveRoomSize()), at.toString());
        PocketRealmsConfig.load();
        assertTrue(PocketRealmsConfig.get().suppressShapeWarning, "saved to the config file");

        // With the warning suppressed, a shape tile applies directly and closes the screen like
        // the other tabs.
        clickTile(3);
        assertEquals("octagon", realm.getShapeId());
        assertNull(screen());
    }

    @Test
    void cancelAndEscapeOnTheWarningReturnToTheCustomizerAndSendNothing() {
        WallSelectorScreen selector = open();
        int messages = alice.getMessages().size();
        tab(3);
        clickTile(1);
        // Ticking the box and then cancelling must not keep it; the reload below still reads
        // false.
        press("Don't show this warning again");
        press("Cancel");
        assertSame(selector, screen());
        clickTile(1);
        // Key 256 is GLFW's Escape; on the warning it returns to the customizer just as Cancel
        // does.
        screen().keyPressed(256);
        assertSame(selector, screen());

        assertEquals("square", realm.getShapeId());
        // Neither path sent anything: the shape is still square and no chat lines arrived.
        assertEquals(messages, alice.getMessages().size());
        PocketRealmsConfig.load();
        assertFalse(PocketRealmsConfig.get().suppressShapeWarning);
    }

    @Test
    void theFilterNarrowsTilesByNameOrIdAndMayMatchNothing() {
        open();
        // Upper-case COBBLE still matches, so the filter ignores case. The two matches become
        // tiles 0 and 1, and tile 1 is Mossy Cobblestone.
        type("COBBLE");
        assertEquals(List.of(0, 1), tilesDrawn(GOLD, TILE_BORDER));
        clickTile(1);
        assertEquals("Wall design set to Mossy Cobblestone", lastMessage(alice));

        open();
        tab(3);
        type("narrow");
        assertEquals(List.of(0), tilesDrawn(GOLD, TILE_BORDER));
        // Typing appends, so the filter reads narrowzz and matches nothing; clicking where tile 0
        // would be then changes nothing.
        type("zz");
        assertEquals(List.of(), tilesDrawn(GOLD, TILE_BORDER));
        clickTile(0);
        assertEquals("square", realm.getShapeId());
        // The widget labelled Filter is clicked before two GLFW backspaces (key 259) trim the text
        // back to narrow. suppressShapeWarning is set so the next click applies without the
        // warning.
        press("Filter");
        screen().keyPressed(259);
        screen().keyPressed(259);
        PocketRealmsConfig.get().suppressShapeWarning = true;
        clickTile(0);
        assertEquals("plus_narrow", realm.getShapeId());
    }

    @Test
    void theWheelAndTheScrollbarScrollWithinTheGridsBounds() {
        int last = WallDesigns.all().size() - 1;
        // The last wall design's name is read from WallDesigns, so these checks follow the list's
        // length.
        String lastName = "Wall design set to " + WallDesigns.all().get(last).displayName();
        // Scrolled to the end, the last row ends one gap above the grid's bottom edge (y 320).
        open();
        // A wheel delta of -100 overshoots and is clamped at the end. The last row then spans y
        // 206 to 313 (314 is 320 minus the 6 px gap, less the 108 px tile), so y 260 hits it.
        screen().mouseScrolled(300, 200, 0, -100);
        click(tileX(last) + 48, 260);
        assertEquals(lastName, lastMessage(alice));

        open();
        screen().mouseScrolled(300, 200, 0, -100);
        // +100 after -100 clamps back at the top, so tile 5, the first of the second row, is at
        // its unscrolled place.
        screen().mouseScrolled(300, 200, 0, 100);
        clickTile(5);
        assertEquals("Wall design set to Polished Diorite", lastMessage(alice));

        open();
        // Pressing at (610, 317), right of the tiles near the bottom, and releasing scrolls to the
        // end just as the wheel did.
        click(610, 317);
        screen().mouseReleased(new MouseButtonEvent(610, 317, 0));
        click(tileX(last) + 48, 260);
        assertEquals(lastName, lastMessage(alice));

        open();
        click(610, 317);
        // Dragging 219 px up, from 317 to 98, takes the grid back to the top, so tile 2 is at its
        // unscrolled place.
        screen().mouseDragged(new MouseButtonEvent(610, 98, 0), 0, -219);
        screen().mouseReleased(new MouseButtonEvent(610, 98, 0));
        clickTile(2);
        assertEquals("Wall design set to Mossy Cobblestone", lastMessage(alice));

        // A filter that shrinks the list pulls the scroll back within the shorter grid.
        open();
        // Scrolled to the end and then filtered to cobble, the offset must be clamped into the
        // shorter grid, or tile 0 would not be where clickTile expects it.
        screen().mouseScrolled(300, 200, 0, -100);
        type("cobble");
        clickTile(0);
        assertEquals("Wall design set to Cobblestone", lastMessage(alice));
    }

    @Test
    void aClickPicksTheTileDrawnUnderThePointer() {
        // Wall design 7 is in row 1, column 2; unscrolled, its tile runs from y 216 to 323, past
        // the scanned area's bottom at 320.
        String picked = WallDesigns.all().get(7).id();
        realm.setWallDesignId(picked);
        open();
        // After a one-notch scroll, tileX and tileY no longer apply, so the selected tile is
        // located from its gold pixels instead.
        screen().mouseScrolled(300, 200, 0, -1);
        BufferedImage image = render();
        int minX = 640, minY = 360, maxX = 0, maxY = 0;
        // Scans the grid area for GOLD pixels and keeps their bounding box.
        for (int x = 24; x < 606; x++) {
            for (int y = 96; y < 320; y++) {
                if (image.getRGB(x, y) != GOLD) continue;
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
            }
        }
        // Spans of 95 and 107 mean 96x108 pixels: the whole selected tile is drawn inside the
        // scanned area.
        assertEquals(95, maxX - minX);
        assertEquals(107, maxY - minY);
        // Clicking one pixel inside the box's bottom-right corner must pick the same design, so
        // hit-testing uses the same scroll offset as drawing.
        click(maxX - 1, maxY - 1);
        assertEquals("Wall design set to " + WallDesigns.byId(picked).displayName(), lastMessage(alice));
    }
}
