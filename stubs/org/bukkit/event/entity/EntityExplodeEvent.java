// Stand-in of Bukkit's EntityExplodeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's location, block list and yield.
 */
public class EntityExplodeEvent extends Event {
	private final Entity entity;
	private boolean cancelled;

	public EntityExplodeEvent(Entity entity) { this.entity = entity; }

	public Entity getEntity() { return entity; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
