// Stand-in for NeoForge's DeferredRegister: entries declared early, created when the registry's RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(namespace); }

    public static Items createItems(String namespace) { return new Items(namespace); }

    /**
     * Entries added after RegisterEvent has run are accepted without error here, unlike NeoForge,
     * which throws.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = createHolder(Identifier.fromNamespaceAndPath(namespace, name));
        // A repeated name is not rejected and adds a second entry, because holders compare by
        // identity here. NeoForge throws on a duplicate registration.
        entries.put(holder, supplier);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(Identifier id) { return new DeferredHolder<>(id); }

    /** Listens on the mod bus for this registry's RegisterEvent. */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, this::addEntries); }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null) return;
        entries.forEach((holder, supplier) -> ((DeferredHolder<T, T>) holder).bind(registry.register(holder.getId(), supplier.get())));
    }

    public static class Blocks extends DeferredRegister<Block> {
        Blocks(String namespace) { super(Registries.BLOCK, namespace); }

        @SuppressWarnings("unchecked")
        @Override protected <I extends Block> DeferredHolder<Block, I> createHolder(Identifier id) {
            return (DeferredHolder<Block, I>) new DeferredBlock<>(id);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String name, Function<BlockBehaviour.Properties, ? extends B> factory,
                                                                Supplier<BlockBehaviour.Properties> properties) {
            return (DeferredBlock<B>) this.<B>register(name, () -> factory.apply(properties.get()));
        }
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(Registries.ITEM, namespace); }

        @SuppressWarnings("unchecked")
        @Override protected <I extends Item> DeferredHolder<Item, I> createHolder(Identifier id) {
            return (DeferredHolder<Item, I>) new DeferredItem<>(id);
        }

        public <I extends Item> DeferredItem<I> registerItem(String name, Function<Item.Properties, ? extends I> factory) {
            return (DeferredItem<I>) this.<I>register(name, () -> factory.apply(new Item.Properties()));
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<?> block) {
            return registerItem(block.getId().getPath(), props -> new BlockItem(block.get(), props));
        }
    }
}
