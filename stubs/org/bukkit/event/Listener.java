// Stand-in for the Bukkit server API: gets events in its @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
