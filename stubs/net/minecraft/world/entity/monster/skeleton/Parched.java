// Stand-in for Minecraft's parched.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.Mob;

public class Parched extends Mob {
}
