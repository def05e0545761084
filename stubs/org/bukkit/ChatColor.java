// Stand-in of Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only three of Bukkit's constants.
	 */
	AQUA('b'), GRAY('7'), BOLD('l');

	public static final char COLOR_CHAR = '\u00a7';
	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "" + COLOR_CHAR + code; }
}
