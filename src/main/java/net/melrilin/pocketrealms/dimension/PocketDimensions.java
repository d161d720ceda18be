/*
 * Holds the registry keys for the mod's pocket dimension and its dimension type, both in the
 * pocketrealms namespace. register only writes a log line and creates or registers nothing itself.
 */
package net.melrilin.pocketrealms.dimension;

import net.melrilin.pocketrealms.PocketRealms;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class PocketDimensions {

    // The pocket dimension that all rooms live in
    public static final ResourceKey<Level> POCKET_DIMENSION_KEY =
            ResourceKey.create(Registries.DIMENSION,
                    Identifier.fromNamespaceAndPath("pocketrealms", "pocket_dimension"));

    // The dimension type for our pocket dimension
    public static final ResourceKey<DimensionType> POCKET_DIMENSION_TYPE_KEY =
            ResourceKey.create(Registries.DIMENSION_TYPE,
                    Identifier.fromNamespaceAndPath("pocketrealms", "pocket_dimension_type"));

    /**
     * Calling this has no effect beyond logging. The two keys are built when the class is first
     * loaded, not here.
     */
    public static void register() {
        PocketRealms.LOGGER.info("Registering pocket dimension for pocketrealms");
    }
}
