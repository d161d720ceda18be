// Stand-in for NeoForge's IExtensionPoint: marker for what a mod hands to the loader.
package net.neoforged.fml;

public interface IExtensionPoint {
}
