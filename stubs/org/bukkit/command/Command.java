// Stand-in of Bukkit's Command.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
	private final JavaPlugin owner;

	public Command(JavaPlugin owner) { this.owner = owner; }

	/**
	 * No usage reply on false, unlike Bukkit.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return owner.onCommand(sender, this, label, args);
	}
}
