// Stand-in of Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	/**
	 * Keys are flat, unlike Bukkit, where a dot splits a path into nested sections.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	/** Loads the file when it is there. */
	public FileConfiguration(File file) {
		this.file = file;
		if (!file.exists()) return;
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null) values.putAll(loaded);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public FileConfiguration options() { return this; }

	/** Whether saving writes the defaults that have no value of their own. */
	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.containsKey(path) ? values.get(path) : defaults.get(path));
	}

	public void save() {
		Map<String, Object> out = new LinkedHashMap<String, Object>(values);
		if (copyDefaults) defaults.forEach(out::putIfAbsent);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(out, writer);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
