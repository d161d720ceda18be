package net.melrilin.pocketrealms.client;

import java.util.ArrayList;
import java.util.List;

import net.melrilin.pocketrealms.config.PocketRealmsConfig;
import net.melrilin.pocketrealms.dimension.shape.RoomShape;
import net.melrilin.pocketrealms.dimension.shape.RoomShapes;
import net.melrilin.pocketrealms.dimension.wall.CeilingDesigns;
import net.melrilin.pocketrealms.dimension.wall.FloorDesigns;
import net.melrilin.pocketrealms.dimension.wall.WallDesign;
import net.melrilin.pocketrealms.dimension.wall.WallDesigns;
import net.melrilin.pocketrealms.network.ModNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Shared design picker for walls, floors, ceilings and room shapes.
 *
 *   - Tabs along the top switch between Walls, Floors, Ceiling and Shapes.
 *   - A filter box narrows the grid by display name or id.
 *   - A single grid shows the currently-active tab's entries.
 *   - Selecting a tile sends the matching C2S packet.
 *   - Buttons in the top-right toggle lights and edit mode, and open the
 *     friends list.
 *
 * Design tiles render a flat 5×5 preview of the design using
 * GuiGraphicsExtractor.item for each block.
 */
public class WallSelectorScreen extends Screen {

    // Items are rendered via GuiGraphicsExtractor.item at a fixed 16 px
    // footprint.
    private static final int PREVIEW_GRID   = 5;   // 5×5 preview grid
    private static final int BLOCK_PX       = 16;
    private static final int PREVIEW_SIZE   = PREVIEW_GRID * BLOCK_PX;

    // Shared preview footprint for shape mini-grids. Each tile fits the full
    // bounding box at this cell size (9 × 8 = 72 px).
    private static final int SHAPE_PREVIEW_GRID = 9;
    private static final int SHAPE_CELL_PX      = 8;

    private static final int TILE_W     = 96;
    /**
     * Tile height is the preview (80 px) plus 16 px of spacing around it plus 12 px for the name
     * line, 108 px in total.
     */
    private static final int TILE_H     = PREVIEW_SIZE + 16 + 12;
    private static final int TILE_GAP   = 6;
    private static final int SCROLLBAR_W = 6;
    private static final int SCROLLBAR_PAD = 4;

    private static final int TAB_W      = 90;
    private static final int TAB_H      = 20;
    private static final int TAB_GAP    = 4;

    public enum Tab {
        WALLS("Walls"),
        FLOORS("Floors"),
        CEILING("Ceiling"),
        SHAPES("Shapes");

        final String label;

        Tab(String label) { this.label = label; }
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private Tab    activeTab = Tab.WALLS;
    private String selectedWallId;
    private String selectedFloorId;
    private String selectedCeilingId;
    private String selectedShapeId;
    private boolean lightsEnabled;
    private boolean editModeEnabled;

    private int scrollYWalls    = 0;
    private int scrollYFloors   = 0;
    private int scrollYCeiling  = 0;
    private int scrollYShapes   = 0;
    private int maxScroll       = 0;

    // Grid layout (filled in init()).
    private int gridX, gridY, gridW, gridH;
    private int cols = 1;
    private int tabsY;

    // Filter: typed text narrows down the visible tiles (matches display name
    // or id, case-insensitive). Lives in its own EditBox widget so we get the
    // standard caret, selection, and copy/paste behaviour for free.
    private EditBox filterBox;
    private String filter      = "";
    // Currently-visible source list after filtering. Always {@link WallDesign}
    // or {@link RoomShape} depending on the active tab.
    private List<Object> visible = new ArrayList<>();

    // True while the user is dragging the scrollbar thumb. While held, mouse
    // motion updates the active tab's scroll offset via setScrollFromMouseY.
    private boolean draggingScroll = false;

    public WallSelectorScreen(String currentWallId,
                              String currentFloorId,
                              String currentCeilingId,
                              String currentShapeId,
                              boolean lightsEnabled,
                              boolean editModeEnabled) {
        super(Component.translatable("screen.pocketrealms.wall_selector.title"));
        this.selectedWallId    = currentWallId;
        this.selectedFloorId   = currentFloorId;
        this.selectedCeilingId = currentCeilingId;
        this.selectedShapeId = currentShapeId;
        this.lightsEnabled   = lightsEnabled;
        this.editModeEnabled = editModeEnabled;
    }

    @Override
    protected void init() {
        // Tab strip is drawn manually; reserve vertical room. The EditBox
        // below it hosts the type-to-filter search and occupies its own row.
        this.tabsY = 30;

        int filterW = 200;
        int filterX = this.width / 2 - filterW / 2;
        // Leaves a 20 px band under the tabs for the selection label drawn at tabsY + TAB_H + 6.
        int filterY = tabsY + TAB_H + 20;
        int filterH = 18;
        this.filterBox = new EditBox(font, filterX, filterY, filterW, filterH,
            Component.literal("Filter"));
        this.filterBox.setMaxLength(64);
        this.filterBox.setHint(Component.literal("Search designs..."));
        // Restores the filter text when init() runs again after a resize, so the grid and box stay
        // in step.
        this.filterBox.setValue(this.filter);
        this.filterBox.setResponder(this::onFilterChanged);
        addRenderableWidget(this.filterBox);
        // Grab focus on open so the player can start typing immediately.
        setInitialFocus(this.filterBox);

        this.gridX = 24;
        this.gridY = filterY + filterH + 8;
        this.gridW = this.width - 48;
        // Reserve bottom for hint text + close button.
        this.gridH = this.height - this.gridY - 40;

        int usableW = this.gridW - SCROLLBAR_W - SCROLLBAR_PAD;
        // Fit as many tiles as the width minus the scrollbar allows, adding one gap to the
        // numerator because n tiles need only n-1 gaps. With usableW 500: (500+6)/(96+6) = 4
        // columns. Never below 1, so the column maths in rendering and hit-testing never divides
        // by zero.
        this.cols = Math.max(1, (usableW + TILE_GAP) / (TILE_W + TILE_GAP));

        // The grid size and column count must be set before this call, because maxScroll depends
        // on both; init() runs again on resize, so the clamp is recomputed then.
        rebuildVisible();

        addRenderableWidget(Button.builder(Component.literal("Close"), b -> onClose())
            .bounds(this.width / 2 - 50, this.height - 28, 100, 20)
            .build());

        // Lights toggle button in the top-right. Click toggles the lights
        // setting on the server.
        lightsButton = Button.builder(lightsButtonLabel(), b -> toggleLights())
            .bounds(this.width - 130, 8, 120, 20).build();
        addRenderableWidget(lightsButton);

        editModeButton = Button.builder(editModeButtonLabel(), b -> toggleEditMode())
            .bounds(this.width - 130, 32, 120, 20).build();
        addRenderableWidget(editModeButton);

        // "Friends..." requests the friends list from the server.
        addRenderableWidget(Button.builder(Component.literal("Friends..."), b -> openFriends())
            .bounds(this.width - 130, 56, 120, 20).build());
    }

    private Button lightsButton;
    private Button editModeButton;

    private Component lightsButtonLabel() {
        return Component.literal("Lights: " + (lightsEnabled ? "On" : "Off"));
    }

    private void toggleLights() {
        lightsEnabled = !lightsEnabled;
        // The null check covers a toggle that runs before init() has created the button.
        if (lightsButton != null) lightsButton.setMessage(lightsButtonLabel());
        ClientPacketDistributor.sendToServer(new ModNetworking.SetLightsPayload(lightsEnabled));
    }

    private Component editModeButtonLabel() {
        return Component.literal("Edit Mode: " + (editModeEnabled ? "On" : "Off"));
    }

    private void toggleEditMode() {
        editModeEnabled = !editModeEnabled;
        if (editModeButton != null) editModeButton.setMessage(editModeButtonLabel());
        ClientPacketDistributor.sendToServer(new ModNetworking.SetEditModePayload(editModeEnabled));
    }

    private void openFriends() {
        ClientPacketDistributor.sendToServer(
                new ModNetworking.RequestFriendsListPayload(true));
    }

    // ── Lookups ───────────────────────────────────────────────────────────────

    /** The raw backing list for the active tab; used by filtering. */
    private List<?> sourceForActiveTab() {
        return switch (activeTab) {
            case WALLS   -> WallDesigns.all();
            case FLOORS  -> FloorDesigns.all();
            case CEILING -> CeilingDesigns.all();
            case SHAPES  -> RoomShapes.all();
        };
    }

    private String selectedIdForActiveTab() {
        return switch (activeTab) {
            case WALLS   -> selectedWallId;
            case FLOORS  -> selectedFloorId;
            case CEILING -> selectedCeilingId;
            case SHAPES  -> selectedShapeId;
        };
    }

    private String titleForActiveTab() {
        return switch (activeTab) {
            case WALLS   -> "Choose Wall Design";
            case FLOORS  -> "Choose Floor Design";
            case CEILING -> "Choose Ceiling Design";
            case SHAPES  -> "Choose Room Shape";
        };
    }

    private String labelForActiveTab() {
        // Each tab resolves its selected id through its own registry's byId()
        // lookup so the label reflects the current selection.
        return switch (activeTab) {
            case WALLS   -> WallDesigns.byId(selectedWallId).displayName();
            case FLOORS  -> FloorDesigns.byId(selectedFloorId).displayName();
            case CEILING -> CeilingDesigns.byId(selectedCeilingId).displayName();
            case SHAPES  -> RoomShapes.byId(selectedShapeId).displayName();
        };
    }

    private int scrollYForActiveTab() {
        return switch (activeTab) {
            case WALLS   -> scrollYWalls;
            case FLOORS  -> scrollYFloors;
            case CEILING -> scrollYCeiling;
            case SHAPES  -> scrollYShapes;
        };
    }

    private void setScrollYForActiveTab(int v) {
        switch (activeTab) {
            case WALLS   -> scrollYWalls = v;
            case FLOORS  -> scrollYFloors = v;
            case CEILING -> scrollYCeiling = v;
            case SHAPES  -> scrollYShapes = v;
        }
    }

    // ── Tab + filter helpers ──────────────────────────────────────────────────

    private void switchTab(Tab tab) {
        // Re-selecting the active tab does nothing, so the filtered list is not rebuilt for no
        // reason.
        if (this.activeTab == tab) return;
        this.activeTab = tab;
        this.rebuildVisible();
    }

    private void onFilterChanged(String value) {
        this.filter = value;
        this.rebuildVisible();
    }

    /** Best-effort id extractor that works for both WallDesign and RoomShape. */
    private static String idOf(Object design) {
        if (design instanceof WallDesign d) return d.id();
        if (design instanceof RoomShape s) return s.id();
        // Unknown entry types give an empty id and name; with a non-empty filter they never match.
        return "";
    }

    /** Display-name extractor mirroring {@link #idOf}. */
    private static String displayNameOf(Object design) {
        if (design instanceof WallDesign d) return d.displayName();
        if (design instanceof RoomShape s) return s.displayName();
        return "";
    }

    private void rebuildVisible() {
        visible.clear();
        String f = filter.trim().toLowerCase();
        for (Object design : sourceForActiveTab()) {
            String name = displayNameOf(design).toLowerCase();
            String id   = idOf(design).toLowerCase();
            // An empty or whitespace-only filter keeps every entry; otherwise the lower-cased text
            // must appear in the name or the id.
            if (!f.isEmpty() && !name.contains(f) && !id.contains(f)) continue;
            visible.add(design);
        }

        // Ceiling division, so a partial last row still counts: 7 entries in 3 columns gives 3
        // rows. Content height adds one extra TILE_GAP for the top margin that tiles are offset by
        // when drawn.
        int rows = (visible.size() + cols - 1) / cols;
        int contentH = rows * (TILE_H + TILE_GAP) + TILE_GAP;
        // The scroll limit is never negative; content shorter than the grid gives 0, which also
        // disables thumb dragging and colours the thumb as inactive.
        this.maxScroll = Math.max(0, contentH - gridH);
        int scroll = scrollYForActiveTab();
        // Clamp the stored offset when filtering or a tab switch shrinks the list, otherwise the
        // grid could stay scrolled past its last row and show nothing.
        if (scroll > this.maxScroll) setScrollYForActiveTab(this.maxScroll);
    }

    /** Tab strip geometry: one button per tab, centred horizontally. */
    private int tabsTotalW() {
        // Four 90 px tabs and three 4 px gaps give a 372 px strip, centred by tabX.
        return TAB_W * Tab.values().length + TAB_GAP * (Tab.values().length - 1);
    }

    private int tabX(int index) {
        int startX = this.width / 2 - tabsTotalW() / 2;
        return startX + index * (TAB_W + TAB_GAP);
    }

    private Tab tabAt(double mx, double my) {
        // The row check comes first so clicks outside the strip do not scan the tabs; the right
        // and bottom edges are exclusive.
        if (my < tabsY || my >= tabsY + TAB_H) return null;
        for (int i = 0; i < Tab.values().length; i++) {
            int tx = tabX(i);
            if (mx >= tx && mx < tx + TAB_W) return Tab.values()[i];
        }
        return null;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, 0xE0101018);

        graphics.centeredText(this.font,
            Component.literal(titleForActiveTab()),
            this.width / 2, 14, 0xFFFFFFFF);

        renderTabs(graphics, mouseX, mouseY);

        // Selection label sits between the tab strip and the filter box.
        Component selLabel = Component.literal(
            "Selected " + activeTab.label + ": " + labelForActiveTab());
        graphics.centeredText(this.font, selLabel, this.width / 2,
            tabsY + TAB_H + 6, 0xFFAAB6FF);

        graphics.fill(gridX - 2, gridY - 2, gridX + gridW + 2, gridY + gridH + 2, 0xFF2A2A3A);
        graphics.fill(gridX, gridY, gridX + gridW, gridY + gridH, 0xFF15151C);

        // Clip grid area so scrolled tiles don't spill over the tab strip.
        int tilesRight = gridX + gridW - SCROLLBAR_W - SCROLLBAR_PAD;
        // The right edge stops before the scrollbar, so tiles never draw over it.
        graphics.enableScissor(gridX, gridY, tilesRight, gridY + gridH);

        // Centre the tile block horizontally. `cols * TILE_W + (cols-1) * TILE_GAP`
        // is the total width of the visible block; leftmost tile starts so that
        // the block sits visually in the middle of the usable area.
        int usableW  = tilesRight - gridX;
        // Leftover width split evenly either side of the tile block; clamped to 0 when a single
        // forced column is wider than the area. The same arithmetic is repeated in mouseClicked so
        // hit-tests line up with the drawn tiles.
        int rowOffset = (usableW - cols * TILE_W - (cols - 1) * TILE_GAP) / 2;
        if (rowOffset < 0) rowOffset = 0;
        int scrollY = scrollYForActiveTab();
        if (visible.isEmpty()) {
            // No design matches the current filter — show a soft hint so the
            // user knows the list isn't broken.
            Component empty = Component.literal("No designs match \"" + filter + "\"");
            graphics.centeredText(this.font, empty, gridX + usableW / 2,
                gridY + gridH / 2 - 4, 0xFF888888);
        } else {
            String selId = selectedIdForActiveTab();
            for (int i = 0; i < visible.size(); i++) {
                int col = i % cols;
                int row = i / cols;
                int tx = gridX + rowOffset + col * (TILE_W + TILE_GAP);
                int ty = gridY + TILE_GAP + row * (TILE_H + TILE_GAP) - scrollY;
                // Skip tiles wholly above or below the grid; the scissor still clips the partly
                // visible ones.
                if (ty + TILE_H < gridY || ty > gridY + gridH) continue;
                renderTile(graphics, visible.get(i), selId, tx, ty, mouseX, mouseY);
            }
        }
        graphics.disableScissor();

        renderScrollbar(graphics);

        graphics.centeredText(this.font,
            Component.literal("Tabs • Type to filter • Scroll to browse • Click to apply"),
            this.width / 2, this.height - 42, 0xFFAAAAAA);

        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void renderTabs(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Tab[] tabs = Tab.values();
        for (int i = 0; i < tabs.length; i++) {
            Tab t = tabs[i];
            int tx = tabX(i);
            boolean active = (t == activeTab);
            boolean hovered = mouseX >= tx && mouseX < tx + TAB_W
                && mouseY >= tabsY && mouseY < tabsY + TAB_H;

            int border = active ? 0xFFFFC040 : (hovered ? 0xFF8080C0 : 0xFF3A3A48);
            int bg     = active ? 0xFF332B18 : (hovered ? 0xFF24243A : 0xFF1E1E28);
            graphics.fill(tx, tabsY, tx + TAB_W, tabsY + TAB_H, border);
            graphics.fill(tx + 1, tabsY + 1, tx + TAB_W - 1, tabsY + TAB_H - 1, bg);

            int textColor = active ? 0xFFFFFFFF : 0xFFCCCCCC;
            graphics.centeredText(this.font,
                Component.literal(t.label),
                tx + TAB_W / 2, tabsY + 6, textColor);
        }
    }

    /** Draws the right-edge scrollbar. */
    private void renderScrollbar(GuiGraphicsExtractor graphics) {
        int barX      = scrollbarX();
        int barYTop   = scrollbarYTop();
        int barYBot   = scrollbarYBot();
        int barH      = barYBot - barYTop;

        // Track.
        graphics.fill(barX, barYTop, barX + SCROLLBAR_W, barYBot, 0xFF1E1E28);
        graphics.fill(barX, barYTop, barX + 1,           barYBot, 0xFF3A3A48);
        graphics.fill(barX + SCROLLBAR_W - 1, barYTop, barX + SCROLLBAR_W, barYBot, 0xFF3A3A48);

        // Thumb.
        int thumbH = thumbHeight();
        int thumbY = barYTop;
        int scrollY = scrollYForActiveTab();
        if (maxScroll > 0) {
            // The long cast keeps the product from overflowing before the divide; the thumb moves
            // over barH - thumbH pixels, so scrollY == maxScroll puts its bottom edge on the track
            // bottom.
            thumbY = barYTop + (int) ((long) (barH - thumbH) * scrollY / maxScroll);
        }

        int thumbColor = draggingScroll ? 0xFFFFC040
            : (maxScroll > 0 ? 0xFF8080C0 : 0xFF4A4A5A);
        graphics.fill(barX + 1, thumbY, barX + SCROLLBAR_W - 1, thumbY + thumbH, thumbColor);
    }

    private void renderTile(GuiGraphicsExtractor g, Object entry,
                            String selectedId,
                            int x, int y, int mx, int my) {
        boolean hovered  = mx >= x && mx < x + TILE_W
                        && my >= y && my < y + TILE_H;
        boolean selected = idOf(entry).equals(selectedId);

        int borderColor, bgColor;
        if (selected) {
            borderColor = 0xFFFFC040;
            bgColor     = 0xFF332B18;
        } else if (hovered) {
            borderColor = 0xFF8080C0;
            bgColor     = 0xFF24243A;
        } else {
            borderColor = 0xFF3A3A48;
            bgColor     = 0xFF1E1E28;
        }

        // Outer border + inner fill (leaves 1 px of "border colour" visible).
        g.fill(x, y, x + TILE_W, y + TILE_H, borderColor);
        g.fill(x + 1, y + 1, x + TILE_W - 1, y + TILE_H - 1, bgColor);

        int previewX = x + (TILE_W - PREVIEW_SIZE) / 2;
        int previewY = y + 6;
        g.fill(previewX - 1, previewY - 1, previewX + PREVIEW_SIZE + 1, previewY + PREVIEW_SIZE + 1,
                0xFF000000);

        // Two render paths: blocks for designs, flat coloured squares for
        // shapes. Keeps the rest of the tile chrome (border, title) identical
        // so shapes feel like first-class entries in the picker.
        if (entry instanceof WallDesign d) {
            renderWallPreview(g, d, previewX, previewY);
        } else if (entry instanceof RoomShape s) {
            renderShapePreview(g, s, previewX, previewY);
        }

        // Label — left-aligned if the name is too wide to centre.
        String name = displayNameOf(entry);
        Component label = Component.literal(name);
        int textW = this.font.width(name);
        int textX = (textW > TILE_W - 8) ? (x + 4)
                                         : (x + (TILE_W - textW) / 2);
        g.text(this.font, label, textX, y + TILE_H - 12, 0xFFFFFFFF);
    }

    /** 5×5 block preview using {@link #PREVIEW_GRID} sampling. */
    private void renderWallPreview(GuiGraphicsExtractor g, WallDesign d, int previewX, int previewY) {
        for (int col = 0; col < PREVIEW_GRID; col++) {
            for (int row = 0; row < PREVIEW_GRID; row++) {
                // Rows are flipped so v counts upward from the bottom row: screen row 0 samples v
                // = 4, the top of the design.
                int v = (PREVIEW_GRID - 1) - row;
                var state = d.blockAt(col, v, PREVIEW_GRID);
                var stack = new ItemStack(state.getBlock());
                // Blocks without an item form, such as air, give an empty stack and leave that
                // cell black.
                if (stack.isEmpty()) continue;

                int sx = previewX + col * BLOCK_PX;
                int sy = previewY + row * BLOCK_PX;
                g.item(stack, sx, sy);
            }
        }
    }

    /** Samples a shape into a 9×9 flat grid, drawing each inside cell. */
    private void renderShapePreview(GuiGraphicsExtractor g, RoomShape s, int previewX, int previewY) {
        // Dark backing behind the cells.
        g.fill(previewX, previewY, previewX + PREVIEW_SIZE, previewY + PREVIEW_SIZE, 0xFF101018);

        int n = SHAPE_PREVIEW_GRID;
        int cell = SHAPE_CELL_PX;
        // The 9×8 = 72 px shape grid is centred in the 80 px preview frame, leaving a 4 px margin
        // each side.
        int offset = (PREVIEW_SIZE - n * cell) / 2;

        // Build a quick occupancy grid so we can draw a border highlight and
        // interior accent without re-running the shape's isInside per neighbour.
        boolean[][] mask = new boolean[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                mask[i][j] = s.isInside(i, j, n);
            }
        }

        for (int col = 0; col < n; col++) {
            for (int row = 0; row < n; row++) {
                if (!mask[col][row]) continue;
                // Border cells (four-way neighbour check) drawn gold, interior
                // cells in blue so the silhouette is readable.
                boolean outXm = (col - 1 < 0) || !mask[col - 1][row];
                boolean outXp = (col + 1 >= n) || !mask[col + 1][row];
                boolean outZm = (row - 1 < 0) || !mask[col][row - 1];
                boolean outZp = (row + 1 >= n) || !mask[col][row + 1];
                boolean border = outXm || outXp || outZm || outZp;
                int px = previewX + offset + col * cell;
                int py = previewY + offset + row * cell;
                int color = border ? 0xFFFFC040 : 0xFF5A8CFF;
                g.fill(px, py, px + cell, py + cell, color);
                // Inner 1-px black gridlines so cells read as distinct squares.
                g.fill(px, py, px + cell, py + 1, 0xFF000000);
                g.fill(px, py + cell - 1, px + cell, py + cell, 0xFF000000);
                g.fill(px, py, px + 1, py + cell, 0xFF000000);
                g.fill(px + cell - 1, py, px + cell, py + cell, 0xFF000000);
            }
        }
    }

    // ── Scrollbar geometry ────────────────────────────────────────────────────

    private int scrollbarX() {
        return gridX + gridW - SCROLLBAR_W - 2;
    }

    private int scrollbarYTop() {
        return gridY + 2;
    }

    private int scrollbarYBot() {
        return gridY + gridH - 2;
    }

    private int thumbHeight() {
        int barH = scrollbarYBot() - scrollbarYTop();
        // Proportional thumb: one viewport of the content.
        int contentH = maxScroll + gridH;
        if (contentH <= 0) contentH = gridH;
        // The thumb is sized as the fraction of content that fits in one viewport, but never below
        // 12 px, so it stays grabbable for long lists. Example: barH 200, gridH 200, content 800
        // gives 50 px.
        int thumbH = Math.max(12, (int) ((long) barH * gridH / contentH));
        // Capped at the track height for the case where content is no taller than the viewport.
        return Math.min(thumbH, barH);
    }

    private void setScrollFromMouseY(double my) {
        if (maxScroll <= 0) return;
        int barYTop = scrollbarYTop();
        int barH    = scrollbarYBot() - barYTop;
        int thumbH  = thumbHeight();
        double travel = barH - thumbH;
        // A thumb that fills the whole track has no travel; bail out rather than divide by zero.
        if (travel <= 0) return;
        // Centre the thumb on the cursor: rel 0 when the pointer sits half a thumb below the track
        // top, 1 when it sits half a thumb above the bottom, clamped in between.
        double rel = (my - (barYTop + thumbH / 2.0)) / travel;
        if (rel < 0) rel = 0;
        if (rel > 1) rel = 1;
        setScrollYForActiveTab((int) Math.round(rel * maxScroll));
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        double mx = event.x();
        double my = event.y();

        // Tabs are above widgets — check them first so the filter box below
        // tabsY+TAB_H+20 doesn't swallow clicks on the tab row.
        if (event.button() == 0) {
            Tab clicked = tabAt(mx, my);
            if (clicked != null) {
                switchTab(clicked);
                return true;
            }
        }

        // Scrollbar thumb: start drag if clicked in the bar track.
        if (event.button() == 0 && maxScroll > 0) {
            int barX = scrollbarX();
            if (mx >= barX && mx < barX + SCROLLBAR_W
                    && my >= scrollbarYTop() && my < scrollbarYBot()) {
                this.draggingScroll = true;
                setScrollFromMouseY(my);
                return true;
            }
        }

        // Widgets (filter box, buttons) get priority over the grid-tile click.
        if (super.mouseClicked(event, doubled)) return true;

        if (event.button() != 0) return false;

        int tilesRight = gridX + gridW - SCROLLBAR_W - SCROLLBAR_PAD;
        // Clicks on the scrollbar strip or outside the grid never select a tile.
        if (mx < gridX || mx >= tilesRight
            || my < gridY || my >= gridY + gridH) return false;

        // Centre the tile block in the usable region (mirrors render logic).
        int usableW  = tilesRight - gridX;
        // Must match the render offset exactly, or clicks would land on the wrong tile.
        int rowOffset = (usableW - cols * TILE_W - (cols - 1) * TILE_GAP) / 2;
        if (rowOffset < 0) rowOffset = 0;
        int scrollY = scrollYForActiveTab();
        for (int i = 0; i < visible.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int tx = gridX + rowOffset + col * (TILE_W + TILE_GAP);
            int ty = gridY + TILE_GAP + row * (TILE_H + TILE_GAP) - scrollY;
            if (mx >= tx && mx < tx + TILE_W
                    && my >= ty && my < ty + TILE_H) {
                applySelection(visible.get(i));
                // Only close if the selection didn't open another screen.
                if (this.minecraft != null && this.minecraft.screen == this) this.minecraft.setScreen(null);
                return true;
            }
        }
        return false;
    }

    private void applySelection(Object picked) {
        String id = idOf(picked);
        switch (activeTab) {
            case WALLS -> {
                // The local id is updated before sending so the highlight and the selected label
                // reflect the choice straight away.
                this.selectedWallId = id;
                ClientPacketDistributor.sendToServer(new ModNetworking.SelectWallPayload(id));
            }
            case FLOORS -> {
                this.selectedFloorId = id;
                ClientPacketDistributor.sendToServer(new ModNetworking.SelectFloorPayload(id));
            }
            case CEILING -> {
                this.selectedCeilingId = id;
                ClientPacketDistributor.sendToServer(new ModNetworking.SelectCeilingPayload(id));
            }
            case SHAPES -> {
                this.selectedShapeId = id;
                // Shape changes route through the warning dialog unless the
                // user has opted out via the config flag.
                if (PocketRealmsConfig.get().suppressShapeWarning) {
                    ClientPacketDistributor.sendToServer(new ModNetworking.SelectShapePayload(id));
                } else {
                    Minecraft.getInstance().setScreen(
                        new ShapeChangeWarningScreen(this, id));
                }
            }
        }
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drag only continues while the left button that started it is held.
        if (this.draggingScroll && event.button() == 0) {
            setScrollFromMouseY(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Ending the drag consumes the release so widgets under the cursor do not also react.
        if (this.draggingScroll && event.button() == 0) {
            this.draggingScroll = false;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double hAmount, double vAmount) {
        if (mouseX >= gridX && mouseX < gridX + gridW
         && mouseY >= gridY && mouseY < gridY + gridH) {
            int scroll = scrollYForActiveTab();
            // Each wheel notch moves 28 px; positive vAmount scrolls up, hence the subtraction.
            // The result is clamped to 0..maxScroll.
            scroll -= (int) (vAmount * 28);
            if (scroll < 0) scroll = 0;
            if (scroll > maxScroll) scroll = maxScroll;
            setScrollYForActiveTab(scroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, hAmount, vAmount);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
