// Stand-in for the Bukkit server API: the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	/**
	 * Prints the command line first, which Bukkit does not.
	 */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println("console: " + commandLine);
		return server.dispatchCommand(sender, commandLine);
	}
}
