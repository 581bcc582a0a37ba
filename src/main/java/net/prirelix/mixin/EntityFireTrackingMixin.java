/*
 * Passes fire events to a per-entity sunlight fire tracker on entities that implement
 * SunlightTracked. Each igniteForTicks call reports its tick count. Each setRemainingFireTicks
 * call reports the old and the new fire timer before the new value is stored.
 */
package net.prirelix.mixin;

import net.minecraft.world.entity.Entity;
import net.prirelix.util.SunlightTracked;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
abstract class EntityFireTrackingMixin {
	@Inject(method = "igniteForTicks", at = @At("HEAD"))
	private void prirelix$trackExternalIgnition(int ticks, CallbackInfo ci) {
		if (this instanceof SunlightTracked tracked) {
			tracked.prirelix$fireState().onExternalIgnition(ticks);
		}
	}

	@Inject(method = "setRemainingFireTicks", at = @At("HEAD"))
	private void prirelix$trackFireTimer(int ticks, CallbackInfo ci) {
		if (this instanceof SunlightTracked tracked) {
			// This runs at HEAD, so getRemainingFireTicks still returns the value that is about to
			// be replaced.
			tracked.prirelix$fireState().onTimerChange(((Entity) (Object) this).getRemainingFireTicks(), ticks);
		}
	}
}
