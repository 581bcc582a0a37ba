// Stand-in for Minecraft's save-data reader.
package net.minecraft.world.level.storage;

public interface ValueInput {
	int getIntOr(String key, int defaultValue);

	boolean getBooleanOr(String key, boolean defaultValue);
}
