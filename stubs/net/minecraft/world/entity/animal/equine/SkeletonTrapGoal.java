// Stand-in for Minecraft's skeleton trap: fired, it gives four skeleton horses skeleton riders.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.monster.skeleton.Skeleton;

/**
 * Springs at once and strikes no lightning, unlike Minecraft, which waits for a player within ten
 * blocks.
 */
public class SkeletonTrapGoal {
	private final SkeletonHorse horse;

	public SkeletonTrapGoal(SkeletonHorse horse) {
		this.horse = horse;
	}

	public void tick() {
		horse.setTrap(false);
		addRider(horse);
		for (int i = 0; i < 3; i++) {
			addRider(createHorse(new DifficultyInstance()));
		}
	}

	private AbstractHorse createHorse(DifficultyInstance difficulty) {
		AbstractHorse extra = new SkeletonHorse();
		((ServerLevel) horse.level()).addFreshEntity(extra);
		return extra;
	}

	private void addRider(AbstractHorse mount) {
		Skeleton rider = new Skeleton();
		rider.startRiding(mount);
		((ServerLevel) horse.level()).addFreshEntity(rider);
	}
}
