// Stand-in for Minecraft's living entity: health, and the glowing flag that players are sent.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
	private float health = 20;
	private boolean glowing;

	/**
	 * Unclamped here; Minecraft clamps health between zero and maximum.
	 */
	public void setHealth(float health) {
		this.health = health;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && health > 0;
	}

	@Override
	public void setGlowingTag(boolean glowing) {
		super.setGlowingTag(glowing);
		updateGlowingStatus();
	}

	public boolean isCurrentlyGlowing() {
		return hasGlowingTag();
	}

	public boolean isGlowing() {
		return glowing;
	}

	private void updateGlowingStatus() {
		glowing = isCurrentlyGlowing();
	}
}
