// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = new SoundEvent(Identifier.withDefaultNamespace("block.amethyst_block.chime"));

    private SoundEvents() {}
}
