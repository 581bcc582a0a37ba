// Stand-in for Minecraft's server level: holds and ticks entities, firing their load and unload.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final List<Entity> entities = new ArrayList<>();

	public ServerLevel(ResourceKey<Level> dimension) {
		super(dimension);
	}

	public Iterable<Entity> getAllEntities() {
		return entities;
	}

	/**
	 * Always adds and loads the entity, unlike Minecraft, whose version returns a boolean and can
	 * refuse an entity.
	 */
	public void addFreshEntity(Entity entity) {
		entity.setLevel(this);
		entities.add(entity);
		ServerEntityEvents.ENTITY_LOAD.invoke(listener -> listener.onLoad(entity, this));
	}

	public void unload(Entity entity) {
		entities.remove(entity);
		ServerEntityEvents.ENTITY_UNLOAD.invoke(listener -> listener.onUnload(entity, this));
	}

	public void tick() {
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
			if (entity.isRemoved()) {
				unload(entity);
			}
		}
	}
}
