/*
 * Counts live undead mounts by the kind of rider they serve, for the overworld or for the nether.
 * The mounts are zombie horses, non-trap skeleton horses and zoglins. count tallies unnamed mounts
 * per Type through typesFor. typesFor gives a single origin when one is known, and otherwise every
 * type the mount could serve. origin reads a stored origin tag, or infers one from the first
 * passenger and writes it back as a tag. The classification therefore stays after the rider
 * leaves.
 */
package net.prirelix.spawn;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.skeleton.Bogged;
import net.minecraft.world.entity.monster.skeleton.Parched;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class MountPopulation {
	public enum Type {
		ZOMBIE,
		HUSK,
		SKELETON,
		PARCHED,
		BOGGED,
		STRAY,
		PIGLIN,
		NETHER_SKELETON;

		/**
		 * For example, NETHER_SKELETON gets prirelix.mount.nether_skeleton, which is the tag that
		 * origin looks for and writes.
		 */
		private final String tag = "prirelix.mount." + this.name().toLowerCase(Locale.ROOT);

		public String tag() {
			return this.tag;
		}
	}

	private static final Type[] TYPES = Type.values();
	private static final Type[] OVERWORLD_SKELETON_TYPES =
		{Type.SKELETON, Type.PARCHED, Type.BOGGED, Type.STRAY};
	private static final Type[] NETHER_SKELETON_TYPES = {Type.NETHER_SKELETON};

	private MountPopulation() {
	}

	/**
	 * Every Type starts at 0, so the map has a key for each constant even when nothing matches. A
	 * mount with no known origin adds one to each candidate type. For example, an untagged zombie
	 * horse with no rider counts once for ZOMBIE and once for HUSK.
	 */
	public static EnumMap<Type, Long> count(Iterable<Entity> entities, boolean nether) {
		EnumMap<Type, Long> counts = new EnumMap<>(Type.class);
		for (Type type : TYPES) {
			counts.put(type, 0L);
		}
		for (Entity mount : entities) {
			// Resolved before the name check so that named mounts still get their origin tag.
			List<Type> types = typesFor(mount, nether);
			if (mount.hasCustomName()) {
				continue;
			}
			for (Type type : types) {
				counts.merge(type, 1L, Long::sum);
			}
		}
		return counts;
	}

	public static List<Type> typesFor(Entity mount, boolean nether) {
		if (!mount.isAlive() || mount.isRemoved()) {
			return List.of();
		}
		// Skeleton trap horses are not counted as rider mounts.
		if (mount instanceof SkeletonHorse horse
			&& (horse.isTrap() || horse.entityTags().contains("prirelix.vanilla_trap_horse"))) {
			return List.of();
		}
		// From here on, only zombie horses, skeleton horses that are not traps, and zoglins
		// remain.
		if (!(mount instanceof ZombieHorse)
			&& !(mount instanceof SkeletonHorse)
			&& !(mount instanceof Zoglin)) {
			return List.of();
		}

		Type origin = origin(mount, nether);
		if (origin != null) {
			return List.of(origin);
		}
		if (mount instanceof ZombieHorse) {
			return List.of(Type.ZOMBIE, Type.HUSK);
		}
		if (mount instanceof SkeletonHorse) {
			// An untagged skeleton horse with no rider counts only as NETHER_SKELETON in the
			// nether. In the overworld it counts toward all four overworld skeleton kinds.
			return List.of(nether ? NETHER_SKELETON_TYPES : OVERWORLD_SKELETON_TYPES);
		}
		return List.of();
	}

	private static Type origin(Entity mount, boolean nether) {
		// Tags are checked in declaration order, and the first match wins.
		for (Type type : TYPES) {
			if (mount.entityTags().contains(type.tag())) {
				// In the nether, a tagged skeleton horse always counts as NETHER_SKELETON. A
				// NETHER_SKELETON tag read outside the nether counts as SKELETON.
				if (mount instanceof SkeletonHorse && nether) {
					return Type.NETHER_SKELETON;
				}
				if (type == Type.NETHER_SKELETON && !nether) {
					return Type.SKELETON;
				}
				return type;
			}
		}

		// No origin tag yet: infer it from the current rider and remember it.
		Entity rider = mount.getFirstPassenger();
		Type inferred = null;
		if (mount instanceof ZombieHorse) {
			// Husk is tested before Zombie because a husk is also a Zombie.
			if (rider instanceof Husk) {
				inferred = Type.HUSK;
			} else if (rider instanceof Zombie) {
				inferred = Type.ZOMBIE;
			}
		} else if (mount instanceof SkeletonHorse) {
			if (rider instanceof Bogged) {
				inferred = Type.BOGGED;
			} else if (rider instanceof Parched) {
				inferred = Type.PARCHED;
			} else if (rider instanceof Stray) {
				inferred = Type.STRAY;
			} else if (rider instanceof Skeleton) {
				inferred = nether ? Type.NETHER_SKELETON : Type.SKELETON;
			}
		} else if (mount instanceof Zoglin && mount.entityTags().contains("prirelix.zoglin_rider")) {
			inferred = Type.PIGLIN;
		}
		if (inferred != null) {
			mount.addTag(inferred.tag());
			// The stored tag keeps the rider's kind, for example BOGGED, while the value returned
			// in the nether is still NETHER_SKELETON.
			if (mount instanceof SkeletonHorse && nether) {
				return Type.NETHER_SKELETON;
			}
		}
		// This is null when there is no tag and no recognised rider. In that case typesFor falls
		// back to the candidate lists.
		return inferred;
	}
}
