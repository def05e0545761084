// Stand-in of Bukkit's Player.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();

	/** Permission names are matched ignoring case. */
	public Player(String name, Location location, List<String> permissions) {
		super(EntityType.PLAYER, location);
		this.name = name;
		for (String permission : permissions) this.permissions.add(permission.toLowerCase());
	}

	public String getName() { return name; }
	public boolean hasPermission(String permission) { return permissions.contains(permission.toLowerCase()); }

	@Override
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
