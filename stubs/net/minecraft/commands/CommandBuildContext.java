// Stand-in for Minecraft's registry access for commands.
package net.minecraft.commands;

public interface CommandBuildContext {
}
