// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, cached and kept as JSON files.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) { this.dataDir = dataDir; }

    /** The cached instance, else one decoded from its file, else a new one. */
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        @SuppressWarnings("unchecked") T cached = (T) cache.get(type);
        if (cached != null) return cached;
        Path file = fileOf(type);
        T data;
        try {
            data = Files.exists(file)
                    ? type.codec().decode(JsonParser.parseString(Files.readString(file)))
                    : type.constructor().get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(type, data);
        return data;
    }

    /** Writes every dirty cached entry through its codec. */
    public void saveAndJoin() {
        // Written synchronously; Minecraft's saveAndJoin saves in the background and waits.
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Path file = fileOf(type);
                Files.createDirectories(file.getParent());
                // Stored as JSON through the codec; Minecraft writes NBT .dat files.
                Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(encode(type, data)));
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Forgets the cached instances, so the next access reads the files again. */
    public void clearCache() { cache.clear(); }

    public Path fileOf(SavedDataType<?> type) {
        return dataDir.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    @SuppressWarnings("unchecked")
    private static <T extends SavedData> com.google.gson.JsonElement encode(SavedDataType<T> type, SavedData data) {
        return type.codec().encode((T) data);
    }
}
