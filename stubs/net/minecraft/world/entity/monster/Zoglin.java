// Stand-in for Minecraft's zoglin.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;

/**
 * Burns in daylight here, unlike Minecraft's zoglin.
 */
public class Zoglin extends Mob {
}
