// Stand-in for the Minecraft server: starts the mod and fires the Fabric API server events.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.MixinClassLoader;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;

public class MinecraftServer {
	public final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
	public final ServerLevel nether = new ServerLevel(Level.NETHER);
	public final Commands commands;

	public MinecraftServer() throws ReflectiveOperationException {
		MixinClassLoader.startMods();
		commands = new Commands();
	}

	public void tick() {
		overworld.tick();
		nether.tick();
		ServerTickEvents.END_SERVER_TICK.invoke(listener -> listener.onEndTick(this));
	}

	public void disconnect(ServerPlayer player) {
		ServerPlayConnectionEvents.DISCONNECT.invoke(
			listener -> listener.onPlayDisconnect(new ServerGamePacketListenerImpl(player), this));
	}

	/**
	 * Fires only SERVER_STOPPING; a real server also saves and shuts down its levels and then
	 * fires SERVER_STOPPED.
	 */
	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.invoke(listener -> listener.onServerStopping(this));
	}
}
