// Stand-in of Bukkit's Server.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> players = new ArrayList<Player>();

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public List<Player> getOnlinePlayers() { return players; }

	/**
	 * Matches whole names only, unlike CraftBukkit, which also accepts a name's prefix.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	public int broadcastMessage(String message) {
		System.out.println("[Broadcast] " + message);
		return players.size();
	}
}
