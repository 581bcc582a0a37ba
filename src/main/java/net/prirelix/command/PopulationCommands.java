/*
 * Answers admin commands that count mounts in the caller's dimension and can make the counted ones
 * glow. The count command walks every entity in the level, asks MountPopulation.typesFor which
 * types it matches, and tallies named and unnamed mounts per type. If the calling player has opted
 * in through the highlight command, each unnamed living match is also marked in a shared
 * MountHighlights tracker. registerLifecycle must run at startup so that marks tick down, follow
 * disconnects and entity load/unload, and are dropped when the server stops.
 */
package net.prirelix.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.prirelix.spawn.MountPopulation;

public final class PopulationCommands {
    /**
     * Players who turned highlighting on; count reads it, toggle and disable change it, and server
     * stop empties it.
     */
    private static final Set<UUID> HIGHLIGHT = new HashSet<>();

    /**
     * One tracker shared by all levels and players; its tick is called once per server tick, so a
     * 20 * 30 mark lasts about 30 seconds.
     */
    private static final MountHighlights MARKS = new MountHighlights();

    private PopulationCommands() {}

    public static void registerLifecycle() {
        // A player who leaves loses the opt-in, and every mark they observed loses them as an
        // admin; marks left with no admin are cleared.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> disable(handler.player.getUUID()));
        ServerTickEvents.END_SERVER_TICK.register(server -> MARKS.tick());
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Strips the saved marker tag and glow from living entities that come back from disk.
            if (entity instanceof LivingEntity mount) MountHighlights.onLoad(mount);
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            // A marked mount leaving the level has its highlight flag cleared and its mark
            // dropped.
            if (entity instanceof LivingEntity mount) MARKS.remove(mount);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            MARKS.clear();
            HIGHLIGHT.clear();
        });
    }

    private static void disable(UUID uuid) {
        HIGHLIGHT.remove(uuid);
        MARKS.remove(uuid);
    }

    /**
     * Builds the count command, with one sub-command per mount type.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> countCommand() {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("count")
                .executes(ctx -> count(ctx.getSource(), null));

        for (MountPopulation.Type type : MountPopulation.Type.values()) {
            // Sub-command names are the enum names lowercased with Locale.ROOT, so they do not
            // depend on the server's default locale.
            command.then(Commands.literal(type.name().toLowerCase(Locale.ROOT))
                    .executes(ctx -> count(ctx.getSource(), type)));
        }

        return command;
    }

    /**
     * Builds the command that turns highlighting of counted mounts on or off.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> highlightCommand() {
        return Commands.literal("highlight")
                .then(Commands.literal("on").executes(ctx -> toggle(ctx.getSource(), true)))
                .then(Commands.literal("off").executes(ctx -> toggle(ctx.getSource(), false)));
    }

    private static int toggle(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        // Non-player sources such as the console make this throw, so only players can toggle.
        UUID admin = source.getPlayerOrException().getUUID();
        if (enabled) HIGHLIGHT.add(admin);
        else disable(admin);

        source.sendSuccess(
                () -> Component.literal("[PrireLix] Count highlighting " + (enabled
                        ? "ON: matching mounts will glow for 30 seconds, visible to nearby players."
                        : "OFF. Your active highlights have been removed.")),
                false);

        return 1;
    }

    private static int count(CommandSourceStack source, MountPopulation.Type filter) {
        ServerLevel level = source.getLevel();
        // The nether flag changes how typesFor classifies entities.
        boolean nether = level.dimension().equals(Level.NETHER);

        // Whether the calling player has highlighting turned on.
        boolean highlight = source.getPlayer() != null && HIGHLIGHT.contains(source.getPlayer().getUUID());

        EnumMap<MountPopulation.Type, Integer> active = new EnumMap<>(MountPopulation.Type.class);
        EnumMap<MountPopulation.Type, Integer> pets = new EnumMap<>(MountPopulation.Type.class);

        int total = 0;
        int legacy = 0;

        for (Entity entity : level.getAllEntities()) {
            List<MountPopulation.Type> types = MountPopulation.typesFor(entity, nether);
            // An empty list means the entity is not a mount; with a filter, mounts not matching it
            // are skipped.
            if (types.isEmpty() || filter != null && !types.contains(filter)) continue;

            total++;
            // An entity matching several types counts once in total but in every matching row,
            // e.g. two types and no filter gives total 1, legacy 1 and two rows each raised by
            // one.
            if (types.size() > 1) legacy++;
            // A custom name sends the entity to the pets tally, which is reported as exempt from
            // the cap.
            EnumMap<MountPopulation.Type, Integer> counts = entity.hasCustomName() ? pets : active;
            for (MountPopulation.Type type : types) {
                if (filter == null || filter == type) counts.merge(type, 1, Integer::sum);
            }

            // Named mounts are pets and are not highlighted.
            if (highlight && !entity.hasCustomName() && entity instanceof LivingEntity mount) {
                // MountHighlights.add also skips mounts that already glow for another reason
                // without a mark.
                MARKS.add(mount, source.getPlayer().getUUID());
            }
        }

        StringBuilder message = new StringBuilder(
                        "[PrireLix] Loaded mounts in ").append(level.dimension().identifier()).append(": ")
                .append(total).append(" unique mounts");
        for (MountPopulation.Type type : MountPopulation.Type.values()) {
            if (filter != null && filter != type) continue;
            message.append("\n")
                    .append(type.name().toLowerCase(Locale.ROOT))
                    .append(": ")
                    .append(active.getOrDefault(type, 0))
                    .append(" counting toward cap, ")
                    .append(pets.getOrDefault(type, 0))
                    .append(" named pets (exempt)");
        }
        if (legacy > 0)
            message.append("\nLegacy mounts with unknown subtype: ")
                    .append(legacy)
                    .append(". These match multiple compatible types; rows may overlap.");

        if (highlight)
            message.append("\nMatching unnamed mounts highlighted for 30 seconds.");

        source.sendSuccess(() -> Component.literal(message.toString()), false);
        // The command result is the unique mount count, which with a filter covers only mounts of
        // that type.
        return total;
    }

}
