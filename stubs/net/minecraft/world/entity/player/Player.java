// Stand-in for Minecraft's Player: a living entity that uses its held item on other entities.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final List<ItemStack> inventory = new ArrayList<>();

    protected Player(UUID uuid, Component name, Level level) { super(uuid, name, level); }

    /** Selects a stack to hold in the main hand, keeping it in the inventory. */
    public void hold(ItemStack stack) {
        if (!inventory.contains(stack)) inventory.add(stack);
        setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    /** The stacks the player carries, in the order first held. */
    public List<ItemStack> getInventory() { return inventory; }

    /** Sneaking makes a use skip the clicked block's own action. */
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /** Right click on an entity: the held item's interactLivingEntity for living targets. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // Unlike the game, the target's own interact is never tried before the held item's.
        if (stack.isEmpty() || !(entity instanceof LivingEntity target)) return InteractionResult.PASS;
        return stack.getItem().interactLivingEntity(stack, this, target, hand);
    }
}
