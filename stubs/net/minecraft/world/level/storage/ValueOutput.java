// Stand-in for Minecraft's save-data writer: values by key, which can be read back.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Readable back here; Minecraft's writer is no reader.
 */
public class ValueOutput implements ValueInput {
	private final Map<String, Object> values = new HashMap<>();

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public int getIntOr(String key, int defaultValue) {
		return (int) values.getOrDefault(key, defaultValue);
	}

	public boolean getBooleanOr(String key, boolean defaultValue) {
		return (boolean) values.getOrDefault(key, defaultValue);
	}
}
