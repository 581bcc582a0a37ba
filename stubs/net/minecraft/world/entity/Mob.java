// Stand-in for Minecraft's mob: in daylight each tick sets it alight for 8 seconds, as undead burn.
package net.minecraft.world.entity;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Mob extends LivingEntity {
	@Override
	public void tick() {
		super.tick();
		// Unlike Minecraft, every mob here burns in daylight.
		if (level().isBrightOutside()) {
			igniteForSeconds(8);
		}
	}

	@Override
	public void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
	}

	@Override
	public void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
	}
}
