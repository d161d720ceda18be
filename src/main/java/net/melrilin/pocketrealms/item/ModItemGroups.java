/*
 * Declares the mod's single creative-mode tab through a deferred register, so the tab and its
 * contents are built only when the registry entry is created.
 */
package net.melrilin.pocketrealms.item;

import net.melrilin.pocketrealms.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItemGroups {

    /**
     * Holds the tab entries for the "pocketrealms" namespace; the holder below comes from this
     * register, so it can only be resolved after the register has run.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "pocketrealms");

    /**
     * The icon is given as a supplier, so the Realm Core stack is built only when the icon is
     * first needed, not while this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> POCKET_REALMS_GROUP =
            TABS.register("pocket_realms_group", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.REALM_CORE.get()))
                    .title(Component.translatable("itemGroup.pocketrealms.pocket_realms_group"))
                    .displayItems((pParameters, pOutput) -> {
                        // Items appear in the tab in the order they are accepted here: core, the
                        // four keys, markers and doorway, theme selector, five themes, three
                        // upgrades, then the capture items.
                        pOutput.accept(ModItems.REALM_CORE.get());
                        pOutput.accept(ModItems.COAL_KEY.get());
                        pOutput.accept(ModItems.IRON_KEY.get());
                        pOutput.accept(ModItems.GOLD_KEY.get());
                        pOutput.accept(ModItems.DIAMOND_KEY.get());
                        // Blocks are accepted as their item form, which relies on the matching
                        // block items registered in ModItems.
                        pOutput.accept(ModBlocks.SPAWN_MARKER.get());
                        pOutput.accept(ModBlocks.REALM_DOORWAY.get());
                        pOutput.accept(ModItems.REALM_THEME_SELECTOR.get());
                        pOutput.accept(ModItems.DEFAULT_THEME.get());
                        pOutput.accept(ModItems.NETHER_THEME.get());
                        pOutput.accept(ModItems.END_THEME.get());
                        pOutput.accept(ModItems.OCEAN_THEME.get());
                        pOutput.accept(ModItems.NATURE_THEME.get());
                        pOutput.accept(ModItems.IRON_UPGRADE.get());
                        pOutput.accept(ModItems.GOLD_UPGRADE.get());
                        pOutput.accept(ModItems.DIAMOND_UPGRADE.get());
                        // PvP
                        pOutput.accept(ModItems.REALM_CAPTURE_KEY.get());
                        // Each entry is a separate accept call, so removing one line drops only
                        // that item from the tab.
                        pOutput.accept(ModBlocks.REALM_CAPTURE_MARKER.get());
                    })
                    .build());
}
