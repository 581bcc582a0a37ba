// Stand-in for Minecraft's stray.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.Mob;

public class Stray extends Mob {
}
