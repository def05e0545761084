// Stand-in of Bukkit's Bukkit.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Replaces a server already set without complaint, unlike Bukkit, which throws on a
	 * redefinition.
	 */
	public static void setServer(Server running) { server = running; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
}
