// Stand-in of Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }

	public void enablePlugin(JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	/**
	 * Ignores the owning plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/** Calls each listener's @EventHandler methods that take this event. */
	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			// Public methods only, while Bukkit also takes a listener's declared non-public
			// handlers.
			for (Method method : listener.getClass().getMethods()) {
				if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
