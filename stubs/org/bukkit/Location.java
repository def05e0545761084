// Stand-in of Bukkit's Location.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }
	public float getYaw() { return yaw; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public float getPitch() { return pitch; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** The unit vector of the look: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
	public Vector getDirection() {
		double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
		return new Vector(-Math.cos(p) * Math.sin(w), -Math.sin(p), Math.cos(p) * Math.cos(w));
	}

	@Override
	public Location clone() { return new Location(world, x, y, z, yaw, pitch); }
}
