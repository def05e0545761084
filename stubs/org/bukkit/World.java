// Stand-in of Bukkit's World.
package org.bukkit;

import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public List<Entity> getEntities() { return entities; }

	/** Every block starts as AIR. */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block());
	}

	/** Ender dragons are the one kind the plug-in spawns. */
	public Entity spawnEntity(Location location, EntityType type) {
		// The type is ignored, unlike Bukkit.
		Entity entity = new CraftEnderDragon(location.clone());
		entities.add(entity);
		return entity;
	}
}
