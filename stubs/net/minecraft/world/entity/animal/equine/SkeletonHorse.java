// Stand-in for Minecraft's skeleton horse: a trap horse runs its trap goal as it ticks.
package net.minecraft.world.entity.animal.equine;

public class SkeletonHorse extends AbstractHorse {
	private final SkeletonTrapGoal trapGoal = new SkeletonTrapGoal(this);
	private boolean trap;

	public boolean isTrap() {
		return trap;
	}

	public void setTrap(boolean trap) {
		this.trap = trap;
	}

	@Override
	public void tick() {
		super.tick();
		if (trap) {
			trapGoal.tick();
		}
	}
}
