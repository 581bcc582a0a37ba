// Stand-in for Minecraft's zombie horse.
package net.minecraft.world.entity.animal.equine;

public class ZombieHorse extends AbstractHorse {
}
