// Stand-in for NeoForge's FMLEnvironment: the stand-in game always runs as a client with its own server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static final Dist DIST = Dist.CLIENT;

    private FMLEnvironment() {}

    public static Dist getDist() { return DIST; }
}
