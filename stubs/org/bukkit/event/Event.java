// Stand-in of Bukkit's Event.
package org.bukkit.event;

public abstract class Event {
}
