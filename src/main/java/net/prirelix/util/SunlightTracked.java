/*
 * Exposes the per-entity SunlightFireState that EntityFireTrackingMixin updates on fire events.
 */
package net.prirelix.util;

public interface SunlightTracked {
	SunlightFireState prirelix$fireState();
}
