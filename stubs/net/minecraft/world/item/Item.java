// Stand-in for Minecraft's Item: an item type with the use hooks the host calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    /** The item form of a block, or null. */
    public static Item byBlock(Block block) { return BY_BLOCK.get(block); }

    /** Right click in the air with this item in hand. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Right click on a block face with this item, after the block itself passed. */
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Right click on a living entity with this item. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Whether the stack shows the enchantment glint. */
    public boolean isFoil(ItemStack stack) { return false; }

    @Override public Item asItem() { return this; }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
