// Stand-in for Minecraft's LootTable: reads a loot table file and yields its item entries.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<Item> items;

    private LootTable(List<Item> items) { this.items = items; }

    /** Loads data/<namespace>/loot_table/<path>.json from the classpath. */
    public static LootTable load(ResourceKey<LootTable> key) {
        Identifier id = key.identifier();
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        List<Item> items = new ArrayList<>();
        for (JsonElement pool : MinecraftServer.readJson(path).getAsJsonArray("pools")) {
            for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject e = entry.getAsJsonObject();
                // Entries other than single items are skipped, and rolls, weights, conditions and
                // functions are never read, unlike the game's random loot.
                if (!"minecraft:item".equals(e.get("type").getAsString())) continue;
                Identifier itemId = Identifier.parse(e.get("name").getAsString());
                Item item = BuiltInRegistries.ITEM.getValue(itemId);
                if (item == null) throw new IllegalStateException("Unknown item " + itemId + " in " + path);
                items.add(item);
            }
        }
        return new LootTable(items);
    }

    /** One stack of each item entry (every pool rolls once). */
    public List<ItemStack> getRandomItems() { return items.stream().map(ItemStack::new).toList(); }
}
