/*
 * Implemented by the LivingEntity mixin to switch command highlighting on or off.
 */
package net.prirelix.util;

public interface CommandHighlighted {
	void prirelix$setCommandHighlighted(boolean highlighted);
}
