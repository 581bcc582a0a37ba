// Stand-in for Minecraft's horse base class.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.Mob;

/**
 * Horses burn in daylight here, unlike Minecraft.
 */
public class AbstractHorse extends Mob {
}
