// Stand-in for Minecraft's husk, a kind of zombie.
package net.minecraft.world.entity.monster.zombie;

/**
 * Husks burn in daylight here, unlike Minecraft.
 */
public class Husk extends Zombie {
}
