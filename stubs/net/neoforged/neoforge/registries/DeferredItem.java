// Stand-in for NeoForge's DeferredItem: a deferred item.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    DeferredItem(Identifier id) { super(id); }

    @Override public Item asItem() { return get(); }
}
