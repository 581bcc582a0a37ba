/*
 * Adds a command highlight flag to each living entity. While the flag is set, isCurrentlyGlowing
 * returns true on the server side. Setting the flag recomputes the glowing status so that the
 * change applies at once instead of waiting for the next update.
 */
package net.prirelix.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.prirelix.util.CommandHighlighted;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
abstract class LivingEntityCommandHighlightMixin implements CommandHighlighted {
	@Unique
	private boolean prirelix$commandHighlighted;

	@Shadow
	private void updateGlowingStatus() {
		throw new AssertionError();
	}

	@Override
	public void prirelix$setCommandHighlighted(boolean highlighted) {
		prirelix$commandHighlighted = highlighted;
		// Without this call, the stored glowing state would keep its old value until something
		// else refreshed it.
		updateGlowingStatus();
	}

	@Inject(method = "isCurrentlyGlowing", at = @At("RETURN"), cancellable = true)
	private void prirelix$includeCommandHighlight(CallbackInfoReturnable<Boolean> cir) {
		// Client-side results are left as they are, so only server-side queries are forced to
		// true.
		if (prirelix$commandHighlighted && !((LivingEntity) (Object) this).level().isClientSide()) {
			cir.setReturnValue(true);
		}
	}
}
