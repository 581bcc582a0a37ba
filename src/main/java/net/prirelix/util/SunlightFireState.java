/*
 * Tracks how many of an entity's fire ticks come from sources other than sunlight while sunlight
 * burning is active. beginSunlight and endSunlight bracket the sunlight ignition, and changes made
 * inside that window are ignored. Outside it, external ignitions and timer increases raise
 * externalTicks. Timer decreases subtract from it, and a timer at zero clears the state.
 */
package net.prirelix.util;

public final class SunlightFireState {
	private boolean active;
	private boolean igniting;
	private int externalTicks;

	public void beginSunlight(int currentTicks) {
		if (!this.active) {
			// Only the first begin records the existing fire as external. Later begins keep the
			// running count.
			this.externalTicks = Math.max(0, currentTicks);
		}
		this.active = true;
		this.igniting = true;
	}

	public void endSunlight() {
		this.igniting = false;
	}

	public void onExternalIgnition(int ticks) {
		if (this.active && !this.igniting) {
			this.externalTicks = Math.max(this.externalTicks, ticks);
		}
	}

	public void onTimerChange(int previous, int next) {
		if (!this.active || this.igniting) {
			return;
		}
		if (next <= 0) {
			this.clear();
		} else if (next > previous) {
			this.externalTicks = Math.max(this.externalTicks, next);
		} else {
			// For example, when the timer drops from 40 to 38, externalTicks goes down by 2 and
			// never drops below 0.
			this.externalTicks = Math.max(0, this.externalTicks - (previous - next));
		}
	}

	public boolean active() {
		return this.active;
	}

	public int externalTicks() {
		return this.externalTicks;
	}

	public void restore(boolean owned, int external, int current) {
		// External is clamped to the current timer. For example, external 50 with current 30 gives
		// 30, and a current of 0 resets everything.
		this.active = owned && current > 0;
		this.externalTicks = this.active
			? Math.clamp(external, 0, current)
			: 0;
		this.igniting = false;
	}

	public void clear() {
		this.active = false;
		this.igniting = false;
		this.externalTicks = 0;
	}
}
