// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println(message);
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	// Reads "join <name> <uuid> [op]", "as <name> <command line>", "stop", or a line typed by the console.
	public void run(BufferedReader in) throws IOException, ReflectiveOperationException {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 3);
			if (words[0].equals("join") && words.length == 3) {
				Player player = new Player(words[1], UUID.fromString(words[2].split(" ")[0]), words[2].endsWith(" op"), players);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("as") && words.length == 3 && players.containsKey(words[1]))
				dispatchCommand(players.get(words[1]), words[2]);
			else
				dispatchCommand(console, line);
		}
		plugin.onDisable();
	}

	// A command that plugin.yml lists goes to the plug-in; the console may also kick, ban and ban-IP.
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.replaceFirst("^/", "").split(" ");
		for (String name : commands.keySet())
			if (name.equalsIgnoreCase(words[0]))
				return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		// Only kick has an effect here; ban and banip from the console are echoed but change
		// nothing, unlike a real server, which bans.
		if (sender != console || !words[0].matches("kick|ban|banip"))
			sender.sendMessage("Unknown command.");
		else if (words[0].equals("kick") && words.length > 1 && players.containsKey(words[1]))
			players.get(words[1]).kickPlayer(commandLine.replaceFirst("kick \\S+ ?", ""));
		return true;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Case-sensitive lookup among players still online, whereas Bukkit's getPlayerExact ignores
	 * case.
	 */
	public Player getPlayerExact(String name) {
		return players.get(name);
	}
}
