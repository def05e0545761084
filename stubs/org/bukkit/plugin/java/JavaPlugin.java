// Stand-in of Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server that loads the plug-in, before it is enabled. */
	public final void init(final String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
		};
	}

	public String getName() { return name; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return logger; }

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public FileConfiguration getConfig() {
		// Reads no defaults from a bundled config.yml, unlike Bukkit's reloadConfig.
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() { getConfig().save(); }
}
