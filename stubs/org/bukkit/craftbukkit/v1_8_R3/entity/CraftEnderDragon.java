// Stand-in of CraftBukkit's CraftEnderDragon.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;

public class CraftEnderDragon extends EnderDragon {
	private final Handle handle = new Handle();

	public CraftEnderDragon(Location location) { super(location); }

	public Handle getHandle() { return handle; }

	/** The game's own dragon, of which the plug-in turns the body's yaw. */
	public static class Handle {
		public float yaw;
	}
}
