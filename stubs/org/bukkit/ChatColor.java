// Stand-in of Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GRAY('7'), BOLD('l');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
