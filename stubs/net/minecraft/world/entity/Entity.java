// Stand-in for Minecraft's entity, with a fire timer that runs down each tick and is saved.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps tags, passengers, removal and fire ticks as plain fields. Unlike Minecraft, riding here
 * sets no vehicle and checks nothing, and burning only counts down one tick per tick and deals no
 * fire damage.
 */
public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private final Set<String> tags = new HashSet<>();
	private final List<Entity> passengers = new ArrayList<>();
	private Level level;
	private Component customName;
	private boolean removed;
	private boolean glowingTag;
	private int remainingFireTicks;

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Set<String> entityTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		return tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return tags.remove(tag);
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public boolean startRiding(Entity mount) {
		return mount.passengers.add(this);
	}

	public void ejectPassengers() {
		passengers.clear();
	}

	public Entity getFirstPassenger() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean hasGlowingTag() {
		return glowingTag;
	}

	public void setGlowingTag(boolean glowing) {
		glowingTag = glowing;
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		remainingFireTicks = ticks;
	}

	public void igniteForTicks(int ticks) {
		if (remainingFireTicks < ticks) {
			setRemainingFireTicks(ticks);
		}
	}

	public void igniteForSeconds(float seconds) {
		igniteForTicks((int) (seconds * 20));
	}

	public void tick() {
		if (remainingFireTicks > 0) {
			setRemainingFireTicks(remainingFireTicks - 1);
		}
	}

	public void addAdditionalSaveData(ValueOutput output) {
		output.putInt("Fire", remainingFireTicks);
	}

	public void readAdditionalSaveData(ValueInput input) {
		setRemainingFireTicks(input.getIntOr("Fire", 0));
	}
}
