// Stand-in of Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, -1);
	}

	/** A task with a negative period runs once. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		if (plugin == null) throw new IllegalArgumentException("No plug-in to own the task");
		tasks.add(new Task(task, currentTick + delay, period));
		// Returns the list's size, which can repeat once tasks are removed, unlike Bukkit's unique
		// task ids.
		return tasks.size();
	}

	/** One server tick: runs each task that is due. */
	public void tick() {
		currentTick++;
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.due > currentTick) continue;
			task.runnable.run();
			if (task.period < 0) tasks.remove(i--);
			else task.due = currentTick + task.period;
		}
	}
}
