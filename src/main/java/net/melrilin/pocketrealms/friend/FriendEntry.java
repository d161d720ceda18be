/*
 * Holds one friend of a realm as an immutable value and defines how it is saved and loaded through
 * a codec.
 */
package net.melrilin.pocketrealms.friend;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

/**
 * A single friend entry: UUID, last-known display name, permission tier.
 */
public record FriendEntry(UUID friendId, String friendName, FriendPermission permission) {

    /**
     * The UUID is stored as a string, so a malformed id fails in UUID.fromString; a missing or
     * unrecognised permission loads as VISITOR through fromName, which also ignores letter case.
     */
    public static final Codec<FriendEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("friendId").forGetter(e -> e.friendId().toString()),
            Codec.STRING.fieldOf("friendName").forGetter(FriendEntry::friendName),
            Codec.STRING.optionalFieldOf("permission", "VISITOR").forGetter(e -> e.permission().name())
    ).apply(instance, (id, name, perm) ->
            new FriendEntry(UUID.fromString(id), name, FriendPermission.fromName(perm))));
}
