// Stand-in for Minecraft's InteractionResult: how an item or block answered a use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS;

    /** Whether the use was handled, so nothing else (such as placing) follows it. */
    public boolean consumesAction() { return this == SUCCESS; }
}
