package net.melrilin.pocketrealms.friend;

import net.minecraft.ChatFormatting;

/**
 * Permission tiers for realm friends.
 *
 * <ul>
 *   <li>VISITOR  — read-only; cannot open containers.</li>
 *   <li>GUEST    — can open containers but cannot break or place blocks.</li>
 *   <li>TRUSTED  — can also break and place blocks.</li>
 * </ul>
 */
public enum FriendPermission {
    // Ordered by access level ascending.
    VISITOR("Visitor", ChatFormatting.GRAY),
    GUEST("Guest", ChatFormatting.YELLOW),
    TRUSTED("Trusted", ChatFormatting.GREEN);

    private final String displayName;
    private final ChatFormatting color;

    FriendPermission(String displayName, ChatFormatting color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() { return displayName; }
    public ChatFormatting getColor() { return color; }

    /** Can open containers. */
    public boolean canUseContainers() {
        // Has the same result as canInteract; the handler checks only canInteract for containers.
        return this != VISITOR;
    }

    /** Can interact with blocks. */
    public boolean canInteract() {
        return this != VISITOR;
    }

    /** Can break and place blocks. */
    public boolean canBreakPlace() {
        // Only the top tier may break or place; GUEST can open containers but not build.
        return this == TRUSTED;
    }

    /** Cycle to the next tier, wrapping around to the first after the last. */
    public FriendPermission cycle() {
        return switch (this) {
            case VISITOR -> GUEST;
            case GUEST -> TRUSTED;
            case TRUSTED -> VISITOR;
        };
    }

    /**
     * Null, empty or unknown names fall back to VISITOR, the least access, rather than throwing.
     * Matching ignores case.
     */
    public static FriendPermission fromName(String name) {
        if (name == null) return VISITOR;
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return VISITOR;
        }
    }
}
