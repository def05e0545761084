// Stand-in of Bukkit's EnderDragon.
package org.bukkit.entity;

import org.bukkit.Location;

public class EnderDragon extends Entity {
	public EnderDragon(Location location) { super(EntityType.ENDER_DRAGON, location); }
}
