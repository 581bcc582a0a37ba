// Stand-in for Minecraft's registry key, named by its identifier.
package net.minecraft.resources;

public record ResourceKey<T>(String identifier) {
}
