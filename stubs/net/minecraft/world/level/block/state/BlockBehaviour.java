// Stand-in for Minecraft's BlockBehaviour: block settings and the use hook a block may override.
package net.minecraft.world.level.block.state;

import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /** Called when a player uses the block; PASS lets the held item act instead. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        private Optional<ResourceKey<LootTable>> lootTable = Optional.empty();
        private ToIntFunction<BlockState> lightEmission = state -> 0;
        private float destroyTime, explosionResistance;
        private boolean hasCollision = true, canOcclude = true, isAir;

        public static Properties of() { return new Properties(); }

        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> lootTable) {
            this.lootTable = lootTable;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /**
         * Here air also removes collision and occlusion, while the game's air() only sets the air
         * flag.
         */
        public Properties air() {
            this.isAir = true;
            return noCollision();
        }

        public Optional<ResourceKey<LootTable>> lootTable() { return lootTable; }
        public int lightEmission(BlockState state) { return lightEmission.applyAsInt(state); }
        public float destroyTime() { return destroyTime; }
        public float explosionResistance() { return explosionResistance; }
        public boolean hasCollision() { return hasCollision; }
        public boolean canOcclude() { return canOcclude; }
        public boolean isAir() { return isAir; }
    }
}
