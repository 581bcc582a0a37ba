/*
 * Mod entrypoint that registers the prirelix root command with its count and highlight subcommands
 * whenever a dispatcher is built, then calls PopulationCommands.registerLifecycle once.
 */
package net.prirelix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.Commands;
import net.prirelix.command.PopulationCommands;

public final class PrireLix implements ModInitializer {
	@Override
	public void onInitialize() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
			Commands.literal("prirelix")
				.then(PopulationCommands.countCommand())
				.then(PopulationCommands.highlightCommand())
		));
		PopulationCommands.registerLifecycle();
	}
}
