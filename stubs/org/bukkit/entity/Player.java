// Stand-in for the Bukkit server API: an online player; what reaches them is printed.
package org.bukkit.entity;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final UUID uuid;
	private final boolean op;
	private final Map<String, Player> online;

	public Player(String name, UUID uuid, boolean op, Map<String, Player> online) {
		this.name = name;
		this.uuid = uuid;
		this.op = op;
		this.online = online;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getLocation() {
		return new Location();
	}

	/**
	 * Any permission is granted exactly when the player joined as op, whatever its name; Bukkit
	 * checks the node itself.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}

	public void kickPlayer(String reason) {
		online.remove(name);
		sendMessage("kicked: " + reason);
	}
}
