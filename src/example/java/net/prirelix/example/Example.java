/*
 * Runs a scripted session of the mod against an in-process MinecraftServer and prints each command
 * and reply. It spawns five mounts: four in the overworld, three of them ridden, and one ridden
 * skeleton horse in the nether. It names the first mount, then sends count and highlight commands
 * as a player. It ticks 600 times to show the highlight running out and tries highlight from a
 * source with no player. Finally it lets a skeleton trap fire and counts skeleton mounts again.
 */
package net.prirelix.example;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class Example {
	public static void main(String[] args) throws ReflectiveOperationException {
		MinecraftServer server = new MinecraftServer();
		// Index 0 is the husk-ridden zombie horse, which gets named below. The nether mount sits
		// outside the player's overworld, so the overworld commands leave it out, as the tests
		// check.
		List<LivingEntity> mounts = List.of(
			spawn(server.overworld, new ZombieHorse(), new Husk()),
			spawn(server.overworld, new ZombieHorse(), new Zombie()),
			spawn(server.overworld, new SkeletonHorse(), new Stray()),
			spawn(server.overworld, new ZombieHorse(), null),
			spawn(server.nether, new SkeletonHorse(), new Skeleton())
		);
		// A named mount counts as an exempt pet, so it stays out of the cap and is never made to
		// glow.
		mounts.get(0).setCustomName(Component.literal("Bones"));
		CommandSourceStack player = new CommandSourceStack(server.overworld, new ServerPlayer(), System.out::println);

		run(server, player, "prirelix count");
		run(server, player, "prirelix count husk");
		// Turning highlight on only arms it; the count that follows is what makes matching unnamed
		// mounts glow.
		run(server, player, "prirelix highlight on");
		run(server, player, "prirelix count");
		System.out.println("Glowing: " + mounts.stream().map(LivingEntity::isGlowing).toList());
		// At 20 ticks a second, 600 ticks is the 30-second highlight, so the next print should
		// show every glow ended.
		for (int i = 0; i < 600; i++) {
			server.tick();
		}
		System.out.println("600 ticks later: " + mounts.stream().map(LivingEntity::isGlowing).toList());
		run(server, player, "prirelix highlight off");
		// This source has no player, as the console has; the tests show highlight from such a
		// source returns 0 and changes nothing.
		run(server, new CommandSourceStack(server.overworld, null, System.out::println), "prirelix highlight on");

		// On the next tick the trap spawns ridden skeleton horses tagged as vanilla trap horses,
		// and none of them are counted.
		SkeletonHorse trap = new SkeletonHorse();
		trap.setTrap(true);
		server.overworld.addFreshEntity(trap);
		server.tick();
		System.out.println("A skeleton trap fired; its ridden horses are not counted.");
		run(server, player, "prirelix count skeleton");
		server.stop();
	}

	/**
	 * The mount is added before the rider mounts it, and the rider is added last. So when the
	 * rider's load event fires, both are in the level and already paired.
	 */
	private static LivingEntity spawn(ServerLevel level, LivingEntity mount, Entity rider) {
		level.addFreshEntity(mount);
		if (rider != null) {
			rider.startRiding(mount);
			level.addFreshEntity(rider);
		}
		return mount;
	}

	/**
	 * A failed command reports through sendFailure to the source's reply consumer, so it prints
	 * here too.
	 */
	private static void run(MinecraftServer server, CommandSourceStack source, String command) {
		System.out.println("> /" + command);
		server.commands.performCommand(source, command);
	}
}
