/*
 * Declares the mod's three block types on one deferred register. Each has a fixed light level,
 * hardness and blast resistance, and a loot table named after the block.
 */
package net.melrilin.pocketrealms.block;

import java.util.Optional;

import net.melrilin.pocketrealms.PocketRealms;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(PocketRealms.MOD_ID);

	/**
	 * Properties are built in a supplier, so they are created only when the register fires; the
	 * spawn marker and doorway use noOcclusion, while the capture marker does not.
	 */
	public static final DeferredBlock<SpawnMarkerBlock> SPAWN_MARKER = BLOCKS.registerBlock(
		"spawn_marker",
		SpawnMarkerBlock::new,
		() -> BlockBehaviour.Properties.of()
			.overrideLootTable(Optional.of(lootKey("spawn_marker")))
			.lightLevel(state -> 7)
			.strength(1.5f, 6.0f)
			.noOcclusion()
	);

	public static final DeferredBlock<RealmDoorwayBlock> REALM_DOORWAY = BLOCKS.registerBlock(
		"realm_doorway",
		RealmDoorwayBlock::new,
		() -> BlockBehaviour.Properties.of()
			.overrideLootTable(Optional.of(lootKey("realm_doorway")))
			.lightLevel(state -> 10)
			.strength(2.0f, 6.0f)
			.noOcclusion()
	);

	public static final DeferredBlock<CaptureMarkerBlock> REALM_CAPTURE_MARKER = BLOCKS.registerBlock(
		"realm_capture_marker",
		CaptureMarkerBlock::new,
		() -> BlockBehaviour.Properties.of()
			.overrideLootTable(Optional.of(lootKey("realm_capture_marker")))
			.lightLevel(state -> 5)
			.strength(1.5f, 6.0f)
	);

	/**
	 * Builds loot table keys under the mod namespace; for example, lootKey("realm_doorway") yields
	 * pocketrealms:blocks/realm_doorway.
	 */
	private static ResourceKey<LootTable> lootKey(String name) {
		return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(PocketRealms.MOD_ID, "blocks/" + name));
	}
}
