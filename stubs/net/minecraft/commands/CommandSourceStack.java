// Stand-in for Minecraft's command source: its level, its player (none for the console), its replies.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerLevel level;
	private final ServerPlayer player;
	private final Consumer<String> replies;

	public CommandSourceStack(ServerLevel level, ServerPlayer player, Consumer<String> replies) {
		this.level = level;
		this.player = player;
		this.replies = replies;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("Not a player: this command needs one");
		}
		return player;
	}

	/**
	 * broadcastToAdmins is ignored; in Minecraft, true also relays the message to other operators
	 * and the log.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		replies.accept(message.get().getString());
	}

	public void sendFailure(Component message) {
		replies.accept(message.getString());
	}
}
