/*
 * Serves as the Fabric data-generation entrypoint: it creates a single pack and adds no providers
 * to it, so nothing gets registered for generation.
 */
package net.melrilin.pocketrealms;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class PocketRealmsDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        fabricDataGenerator.createPack();
    }
}
