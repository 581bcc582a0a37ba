/*
 * Marks skeleton horses made by the vanilla skeleton trap goal with a tag, so that
 * MountPopulation.typesFor leaves them out of rider mount counts. The goal's own horse is tagged
 * at the head of every tick. Each extra horse that createHorse returns is tagged as it is
 * returned.
 */
package net.prirelix.mixin;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.SkeletonTrapGoal;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkeletonTrapGoal.class)
abstract class SkeletonTrapGoalMixin {
	@Shadow @Final
	private SkeletonHorse horse;

	@Inject(method = "tick", at = @At("HEAD"))
	private void prirelix$markOriginalTrapHorse(CallbackInfo ci) {
		// This repeats on every tick, so the horse carries the tag as long as the goal ticks.
		this.horse.addTag("prirelix.vanilla_trap_horse");
	}

	@Inject(method = "createHorse", at = @At("RETURN"))
	private void prirelix$markAdditionalTrapHorse(
		DifficultyInstance difficulty,
		CallbackInfoReturnable<AbstractHorse> cir
	) {
		// A null result is skipped, because there is no horse to tag.
		if (cir.getReturnValue() != null) {
			cir.getReturnValue().addTag("prirelix.vanilla_trap_horse");
		}
	}
}
