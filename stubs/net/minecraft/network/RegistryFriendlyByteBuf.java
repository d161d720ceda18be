// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer play payloads are written to.
package net.minecraft.network;

/**
 * Carries no registry access, unlike the game's buffer.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
