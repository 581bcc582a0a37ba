/*
 * JUnit tests that run the mod on an in-process server and check its commands, mount typing and
 * sunlight-fire tracking. Each test builds a fresh MinecraftServer, whose constructor calls
 * MixinClassLoader.startMods. That call starts the mod only on the first use in the JVM, so event
 * listeners added then serve every later test, while each server's new Commands registers the
 * command tree again. Commands run through a new CommandSourceStack per call, with replies
 * collected for assertions. assertTypes checks MountPopulation.typesFor directly with a nether
 * flag, without any level.
 */
package net.prirelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.storage.ValueOutput;
import net.prirelix.spawn.MountPopulation;
import net.prirelix.spawn.MountPopulation.Type;
import net.prirelix.util.SunlightFireState;
import net.prirelix.util.SunlightTracked;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrireLixTest {
	/**
	 * spawnMounts leaves one untagged zombie horse in the overworld. It matches both zombie and
	 * husk and is counted in both rows, hence one legacy mount. The leading newline makes it one
	 * more reply line.
	 */
	private static final String LEGACY =
		"\nLegacy mounts with unknown subtype: 1. These match multiple compatible types; rows may overlap.";
	/**
	 * Cleared by run before each command, so index 0 is always the latest command's reply.
	 */
	private final List<String> replies = new ArrayList<>();
	private final ServerPlayer admin = new ServerPlayer();
	private MinecraftServer server;

	@BeforeEach
	void start() throws ReflectiveOperationException {
		server = new MinecraftServer();
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private int run(ServerPlayer player, String command) {
		replies.clear();
		// Each call builds a new overworld source; a null player makes a source with no player, as
		// from the console.
		return server.commands.performCommand(new CommandSourceStack(server.overworld, player, replies::add), command);
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
	}

	/**
	 * Generic so callers keep the concrete mount type for later calls such as setTrap or
	 * setCustomName.
	 */
	private static <T extends Entity> T spawn(ServerLevel level, T mount, Entity rider) {
		level.addFreshEntity(mount);
		if (rider != null) {
			rider.startRiding(mount);
			level.addFreshEntity(rider);
		}
		return mount;
	}

	/**
	 * Overworld: a zombie-ridden horse, a husk-ridden horse named Pet and an unridden one; the
	 * nether holds one skeleton-ridden horse. The counting tests assume exactly this layout.
	 */
	private void spawnMounts() {
		spawn(server.overworld, new ZombieHorse(), new Zombie());
		spawn(server.overworld, new ZombieHorse(), new Husk()).setCustomName(Component.literal("Pet"));
		spawn(server.overworld, new ZombieHorse(), null);
		spawn(server.nether, new SkeletonHorse(), new Skeleton());
	}

	/**
	 * Both commands are needed: highlight on arms the player, and the count makes the new mount
	 * glow.
	 */
	private ZombieHorse highlighted() {
		ZombieHorse mount = spawn(server.overworld, new ZombieHorse(), null);
		run(admin, "prirelix highlight on");
		run(admin, "prirelix count");
		return mount;
	}

	/**
	 * The rider mounts before typing, since the first rider seen sets the mount's origin.
	 * Dimension comes only from the nether flag.
	 */
	private static void assertTypes(Entity mount, Entity rider, boolean nether, Type... expected) {
		if (rider != null) {
			rider.startRiding(mount);
		}
		assertEquals(List.of(expected), MountPopulation.typesFor(mount, nether));
	}

	private static <T extends Entity> T tagged(T mount, String tag) {
		mount.addTag(tag);
		return mount;
	}

	/**
	 * The cast works only on a Mob, which the mixin has made SunlightTracked.
	 */
	private static SunlightFireState fire(Entity mob) {
		return ((SunlightTracked) mob).prirelix$fireState();
	}

	@Test
	void theStartedModCountsEveryTypeInTheCallersDimension() {
		spawnMounts();
		assertEquals(3, run(admin, "prirelix count"));
		String reply = replies.get(0);
		assertTrue(reply.startsWith("[PrireLix] Loaded mounts in minecraft:overworld: 3 unique mounts\n"
			+ "zombie: 2 counting toward cap, 0 named pets (exempt)\nhusk: 1 counting toward cap, 1 named pets (exempt)\n"));
		assertTrue(reply.endsWith(LEGACY));
		assertEquals(10, reply.lines().count());
	}

	@Test
	void countOfATypeShowsOnlyItsMountsAndRow() {
		spawnMounts();
		assertEquals(2, run(admin, "prirelix count husk"));
		assertEquals("[PrireLix] Loaded mounts in minecraft:overworld: 2 unique mounts\n"
			+ "husk: 1 counting toward cap, 1 named pets (exempt)" + LEGACY, replies.get(0));
	}

	@Test
	void highlightMakesCountedUnnamedMountsGlowForThirtySecondsOrUntilOff() {
		ZombieHorse pet = spawn(server.overworld, new ZombieHorse(), null);
		pet.setCustomName(Component.literal("Pet"));
		ZombieHorse mount = highlighted();
		assertTrue(replies.get(0).endsWith("\nMatching unnamed mounts highlighted for 30 seconds."));
		assertTrue(mount.isGlowing());
		assertFalse(pet.isGlowing());
		tick(300);
		run(admin, "prirelix count");
		tick(599);
		assertTrue(mount.isGlowing());
		tick(1);
		assertFalse(mount.isGlowing());
		run(admin, "prirelix count");
		assertEquals(0, run(null, "prirelix highlight off"));
		assertTrue(mount.isGlowing());
		run(admin, "prirelix highlight off");
		assertFalse(mount.isGlowing());
	}

	@Test
	void glowsEndEarlyForNamedDeadRemovedUnloadedAndReloadedMounts() {
		List<ZombieHorse> mounts = List.of(highlighted(), highlighted(), highlighted(), highlighted(), highlighted());
		mounts.get(0).setCustomName(Component.literal("Pet"));
		mounts.get(1).setHealth(0);
		mounts.get(2).discard();
		server.overworld.unload(mounts.get(3));
		server.tick();
		assertEquals(List.of(false, false, false, false, true), mounts.stream().map(ZombieHorse::isGlowing).toList());
		ZombieHorse saved = tagged(new ZombieHorse(), "prirelix.command_highlight");
		saved.setGlowingTag(true);
		server.overworld.addFreshEntity(saved);
		assertFalse(saved.isGlowing());
		assertTrue(saved.entityTags().isEmpty());
	}

	@Test
	void aGlowEndsWhenEveryPlayerWatchingItLeavesOrTheServerStops() {
		ZombieHorse mount = highlighted();
		ServerPlayer other = new ServerPlayer();
		run(other, "prirelix highlight on");
		run(other, "prirelix count");
		server.disconnect(admin);
		assertTrue(mount.isGlowing());
		server.disconnect(other);
		assertFalse(mount.isGlowing());
		highlighted();
		server.stop();
		assertFalse(mount.isGlowing());
		run(admin, "prirelix count");
		assertFalse(mount.isGlowing());
	}

	@Test
	void skeletonTrapHorsesAreNeverCounted() {
		SkeletonHorse trap = spawn(server.overworld, new SkeletonHorse(), null);
		trap.setTrap(true);
		assertTypes(trap, null, false);
		server.tick();
		int horses = 0;
		for (Entity horse : server.overworld.getAllEntities()) {
			if (horse instanceof SkeletonHorse) {
				horses++;
				assertInstanceOf(Skeleton.class, horse.getFirstPassenger());
				assertTrue(horse.entityTags().contains("prirelix.vanilla_trap_horse"));
				assertTypes(horse, null, false);
			}
		}
		assertEquals(4, horses);
	}

	@Test
	void theRiderGivesTheOriginWhichIsKeptAsATag() {
		ZombieHorse horse = new ZombieHorse();
		assertTypes(horse, new Husk(), false, Type.HUSK);
		horse.ejectPassengers();
		assertTypes(horse, new Zombie(), false, Type.HUSK);
		assertTypes(new ZombieHorse(), new Zombie(), false, Type.ZOMBIE);
		assertTypes(new SkeletonHorse(), new Stray(), false, Type.STRAY);
		assertTypes(new SkeletonHorse(), new Skeleton(), false, Type.SKELETON);
		assertTypes(new SkeletonHorse(), new Skeleton(), true, Type.NETHER_SKELETON);
		assertTypes(tagged(new SkeletonHorse(), Type.STRAY.tag()), null, true, Type.NETHER_SKELETON);
		assertTypes(tagged(new SkeletonHorse(), Type.NETHER_SKELETON.tag()), null, false, Type.SKELETON);
	}

	@Test
	void untaggedMountsCountInEachTypeTheyCouldBe() {
		assertTypes(new ZombieHorse(), null, false, Type.ZOMBIE, Type.HUSK);
		assertTypes(new SkeletonHorse(), null, false, Type.SKELETON, Type.PARCHED, Type.BOGGED, Type.STRAY);
		assertTypes(new SkeletonHorse(), null, true, Type.NETHER_SKELETON);
		assertTypes(new Zoglin(), null, true);
		assertTypes(tagged(new Zoglin(), "prirelix.zoglin_rider"), null, true, Type.PIGLIN);
		assertTypes(tagged(new Zoglin(), Type.PIGLIN.tag()), null, true, Type.PIGLIN);
	}

	@Test
	void deadRemovedNamedAndOtherEntitiesAreNotCounted() {
		ZombieHorse dead = new ZombieHorse();
		dead.setHealth(0);
		SkeletonHorse removed = new SkeletonHorse();
		removed.discard();
		for (Entity entity : List.of(dead, removed, new Zombie())) {
			assertTypes(entity, null, false);
		}
		ZombieHorse pet = new ZombieHorse();
		pet.setCustomName(Component.literal("Pet"));
		var counts = MountPopulation.count(List.of(pet, new ZombieHorse(), new SkeletonHorse()), true);
		assertEquals(List.of(1L, 1L, 0L, 0L, 0L, 0L, 0L, 1L), List.copyOf(counts.values()));
	}

	@Test
	void fireFromElsewhereIsToldApartFromSunlightAndRunsDown() {
		Zombie zombie = spawn(server.overworld, new Zombie(), null);
		Zombie shaded = spawn(server.nether, new Zombie(), null);
		shaded.igniteForTicks(100);
		server.tick();
		assertFalse(fire(shaded).active());
		assertEquals(160, zombie.getRemainingFireTicks());
		assertTrue(fire(zombie).active());
		assertEquals(0, fire(zombie).externalTicks());
		server.overworld.setDayTime(13000);
		zombie.igniteForTicks(300);
		tick(100);
		assertEquals(200, fire(zombie).externalTicks());
		tick(200);
		assertFalse(fire(zombie).active());
	}

	@Test
	void sunlightFireIsRestoredOnLoadWithinTheFireLeft() {
		Zombie zombie = spawn(server.overworld, new Zombie(), null);
		server.tick();
		zombie.igniteForTicks(300);
		ValueOutput saved = new ValueOutput();
		zombie.addAdditionalSaveData(saved);
		Zombie loaded = new Zombie();
		loaded.readAdditionalSaveData(saved);
		assertEquals(300, fire(loaded).externalTicks());
		saved.putInt("Fire", 30);
		loaded = new Zombie();
		loaded.readAdditionalSaveData(saved);
		assertEquals(30, fire(loaded).externalTicks());
	}
}
