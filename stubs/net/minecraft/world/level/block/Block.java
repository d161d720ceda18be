// Stand-in for Minecraft's Block: a block type with its states, its item and the hooks the host calls.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootTable;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    /** The state a player places. */
    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    /** Called after a player placed this block. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    /** Called before a player's break removes this block; returns the state being broken. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    /** What breaking the block drops: its loot table when it names one, else its own item. */
    public List<ItemStack> getDrops(BlockState state) {
        if (properties.lootTable().isPresent()) return LootTable.load(properties.lootTable().get()).getRandomItems();
        ItemStack own = new ItemStack(this);
        return own.isEmpty() ? List.of() : List.of(own);
    }

    /** The item form, or null for a block without one such as air. */
    @Override public Item asItem() { return Item.byBlock(this); }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
