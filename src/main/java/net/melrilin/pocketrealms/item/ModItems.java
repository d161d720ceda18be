package net.melrilin.pocketrealms.item;

import net.melrilin.pocketrealms.block.ModBlocks;
import net.melrilin.pocketrealms.dimension.RealmTheme;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every item is built inside a lambda, so nothing is made until the ITEMS register is attached to
 * the mod event bus.
 */
public class ModItems {

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("pocketrealms");

    /** Allows a player to create a new Pocket Realm. */
    public static final DeferredItem<Item> REALM_CORE = ITEMS.registerItem("realm_core",
            props -> new Item(props.stacksTo(16)));

    // ── Realm Keys ────────────────────────────────────────────────────────────

    /** Coal Key. */
    public static final DeferredItem<RealmKeyItem> COAL_KEY = ITEMS.registerItem("coal_key",
            props -> new RealmKeyItem(RealmKeyItem.KeyTier.COAL, props.stacksTo(1)));

    /** Iron Key. */
    public static final DeferredItem<RealmKeyItem> IRON_KEY = ITEMS.registerItem("iron_key",
            props -> new RealmKeyItem(RealmKeyItem.KeyTier.IRON, props.stacksTo(1)));

    /** Gold Key. */
    public static final DeferredItem<RealmKeyItem> GOLD_KEY = ITEMS.registerItem("gold_key",
            props -> new RealmKeyItem(RealmKeyItem.KeyTier.GOLD, props.stacksTo(1)));

    /** Diamond Key. */
    public static final DeferredItem<RealmKeyItem> DIAMOND_KEY = ITEMS.registerItem("diamond_key",
            props -> new RealmKeyItem(RealmKeyItem.KeyTier.DIAMOND, props.stacksTo(1)));

    // ── Theme Selector ────────────────────────────────────────────────────────

    /** Opens the realm theme selector UI. */
    public static final DeferredItem<RealmThemeSelectorItem> REALM_THEME_SELECTOR =
            ITEMS.registerItem("realm_theme_selector",
                    props -> new RealmThemeSelectorItem(props.stacksTo(1)));

    // ── Theme Items ───────────────────────────────────────────────────────────

    /** Default theme — rethemes the owner's realm; consumed on use. */
    public static final DeferredItem<RealmThemeItem> DEFAULT_THEME = ITEMS.registerItem("default_theme",
            props -> new RealmThemeItem(RealmTheme.DEFAULT, props.stacksTo(1)));

    /** Nether theme. */
    public static final DeferredItem<RealmThemeItem> NETHER_THEME = ITEMS.registerItem("nether_theme",
            props -> new RealmThemeItem(RealmTheme.NETHER, props.stacksTo(1)));

    /** End theme. */
    public static final DeferredItem<RealmThemeItem> END_THEME = ITEMS.registerItem("end_theme",
            props -> new RealmThemeItem(RealmTheme.END, props.stacksTo(1)));

    /** Ocean theme. */
    public static final DeferredItem<RealmThemeItem> OCEAN_THEME = ITEMS.registerItem("ocean_theme",
            props -> new RealmThemeItem(RealmTheme.OCEAN, props.stacksTo(1)));

    /** Nature theme. */
    public static final DeferredItem<RealmThemeItem> NATURE_THEME = ITEMS.registerItem("nature_theme",
            props -> new RealmThemeItem(RealmTheme.NATURE, props.stacksTo(1)));

    // ── Dimension Upgrades ────────────────────────────────────────────────────

    /**
     * Iron Upgrade — upgrades a COAL-tier realm to IRON.
     */
    public static final DeferredItem<RealmUpgradeItem> IRON_UPGRADE =
            ITEMS.registerItem("iron_upgrade",
                    props -> new RealmUpgradeItem(
                            RealmKeyItem.KeyTier.COAL, RealmKeyItem.KeyTier.IRON,
                            props.stacksTo(1)));

    /**
     * Gold Upgrade — upgrades an IRON-tier realm to GOLD.
     */
    public static final DeferredItem<RealmUpgradeItem> GOLD_UPGRADE =
            ITEMS.registerItem("gold_upgrade",
                    props -> new RealmUpgradeItem(
                            RealmKeyItem.KeyTier.IRON, RealmKeyItem.KeyTier.GOLD,
                            props.stacksTo(1)));

    /**
     * Diamond Upgrade — upgrades a GOLD-tier realm to DIAMOND.
     */
    public static final DeferredItem<RealmUpgradeItem> DIAMOND_UPGRADE =
            ITEMS.registerItem("diamond_upgrade",
                    props -> new RealmUpgradeItem(
                            RealmKeyItem.KeyTier.GOLD, RealmKeyItem.KeyTier.DIAMOND,
                            props.stacksTo(1)));

    // ── Capture PvP ───────────────────────────────────────────────────────────

    /**
     * Realm Capture Key — right-click to cycle the target destination room (Main /
     * Sub-Room 1 / 2 / 3), then right-click any entity to pull it into that room
     * inside YOUR realm. Requires owning a realm.
     */
    public static final DeferredItem<RealmCaptureKeyItem> REALM_CAPTURE_KEY =
            ITEMS.registerItem("realm_capture_key",
                    props -> new RealmCaptureKeyItem(props.stacksTo(1)));

    // ── Block Items ───────────────────────────────────────────────────────────

    /** Block item for the spawn marker. */
    public static final DeferredItem<BlockItem> SPAWN_MARKER_ITEM =
            ITEMS.registerSimpleBlockItem(ModBlocks.SPAWN_MARKER);

    /** Block item for the realm doorway. */
    public static final DeferredItem<BlockItem> REALM_DOORWAY_ITEM =
            ITEMS.registerSimpleBlockItem(ModBlocks.REALM_DOORWAY);

    /** Block item for the realm capture marker. */
    public static final DeferredItem<BlockItem> REALM_CAPTURE_MARKER_ITEM =
            ITEMS.registerSimpleBlockItem(ModBlocks.REALM_CAPTURE_MARKER);
}
