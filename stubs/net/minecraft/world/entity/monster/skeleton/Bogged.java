// Stand-in for Minecraft's bogged.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.Mob;

public class Bogged extends Mob {
}
