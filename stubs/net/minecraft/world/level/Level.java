// Stand-in for Minecraft's level: its dimension and whether the sun is up (never in the Nether).
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
	public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("minecraft:overworld");
	public static final ResourceKey<Level> NETHER = new ResourceKey<>("minecraft:the_nether");

	private final ResourceKey<Level> dimension;
	private long dayTime;

	public Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return false;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	/**
	 * Ignores rain and the End, unlike Minecraft.
	 */
	public boolean isBrightOutside() {
		return !dimension.equals(NETHER) && dayTime % 24000 < 12000;
	}
}
