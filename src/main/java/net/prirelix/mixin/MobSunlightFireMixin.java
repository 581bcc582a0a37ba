/*
 * Gives every Mob a SunlightFireState that separates fire set by sunlight from fire from other
 * sources. Inside Mob.tick, one hook runs just before and one just after the igniteForSeconds
 * call. The first passes the fire ticks left before ignition, so the state can keep any earlier
 * fire as external. The state is saved with the mob's additional data under two keys and restored
 * on load against the fire ticks just read back. Other code reaches it by casting the mob to
 * SunlightTracked.
 */
package net.prirelix.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.prirelix.util.SunlightFireState;
import net.prirelix.util.SunlightTracked;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
abstract class MobSunlightFireMixin implements SunlightTracked {
	@Unique
	private final SunlightFireState prirelix$fireState = new SunlightFireState();

	@Override
	public SunlightFireState prirelix$fireState() {
		return prirelix$fireState;
	}

	/**
	 * This must run before the ignition call, because afterwards getRemainingFireTicks would
	 * already include the sunlight fire.
	 */
	@Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Mob;igniteForSeconds(F)V"))
	private void prirelix$beginSunlight(CallbackInfo ci) {
		prirelix$fireState.beginSunlight(((Mob) (Object) this).getRemainingFireTicks());
	}

	/**
	 * Closes the bracket opened by prirelix$beginSunlight; the two always fire in pairs around the
	 * same call.
	 */
	@Inject(
		method = "tick",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Mob;igniteForSeconds(F)V", shift = At.Shift.AFTER)
	)
	private void prirelix$endSunlight(CallbackInfo ci) {
		prirelix$fireState.endSunlight();
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void prirelix$saveSunlightFire(ValueOutput output, CallbackInfo ci) {
		output.putBoolean("prirelix.sunlight_fire", prirelix$fireState.active());
		output.putInt("prirelix.external_fire", prirelix$fireState.externalTicks());
	}

	/**
	 * At TAIL the vanilla fields are already read, so getRemainingFireTicks is the loaded fire and
	 * caps the external ticks. Older saves without the keys load as false and 0.
	 */
	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void prirelix$loadSunlightFire(ValueInput input, CallbackInfo ci) {
		prirelix$fireState.restore(
			input.getBooleanOr("prirelix.sunlight_fire", false),
			input.getIntOr("prirelix.external_fire", 0),
			((Mob) (Object) this).getRemainingFireTicks()
		);
	}
}
