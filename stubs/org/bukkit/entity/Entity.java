// Stand-in of Bukkit's Entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final EntityType type;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private Entity passenger;
	private String customName;
	private boolean customNameVisible;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() { return type; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location.clone(); }
	public void teleport(Location to) { location = to.clone(); }
	/**
	 * Returns the stored vector, so changing it changes the entity's velocity, unlike Bukkit,
	 * which returns a copy.
	 */
	public Vector getVelocity() { return velocity; }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }
	public Entity getPassenger() { return passenger; }
	public void setPassenger(Entity passenger) { this.passenger = passenger; }
	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }

	public void remove() { getWorld().getEntities().remove(this); }
}
