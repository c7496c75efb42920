/*
 * Guards a server against a player joining under a nickname or UUID that differs from the pairing
 * recorded the first time either was seen, and offers a small player-only command. onEnable
 * registers this same object as the join listener and makes sure config.yml exists. onPlayerJoin
 * then reads and writes the Database.Nicks and Database.UUID sections of that shared config, and
 * saves it after each new pairing. The command can reload the file from disk, print help, or show
 * an online player's UUID.
 */
package me.acco.UUIDGuardian;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener, CommandExecutor{
	
	
	/**
	 * Registration passes this object twice because the plugin class is also the Listener whose
	 * onPlayerJoin handles joins.
	 */
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		// Copying defaults and writing the bundled config.yml when no file exists ensure that the
		// Database and Config sections read on join are present.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		getConfig();
		// Console lines use legacy section-sign colour codes, such as §3 for dark aqua.
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("§3            __    ");
		getServer().getConsoleSender().sendMessage("§3  |  ||  |||  \\    §cUUIDGuardian §eBuild §2v1.3");
		getServer().getConsoleSender().sendMessage("§3  |__||__|||__/    §dDeveloped by §n@PluginDev§r");
		getServer().getConsoleSender().sendMessage("");

	}
	
	/**
	 * Shutdown only prints the banner and writes nothing, so the database on disk is whatever was
	 * last saved.
	 */
	public void onDisable() {
		getServer().getConsoleSender().sendMessage("");
		getServer().getConsoleSender().sendMessage("§3            __    ");
		getServer().getConsoleSender().sendMessage("§3  |  ||  |||  \\    §cUUIDGuardian §eBuild §2v1.2");
		getServer().getConsoleSender().sendMessage("§3  |__||__|||__/    §dDeveloped by §n@PluginDev§r");
		getServer().getConsoleSender().sendMessage("");
	}

	
	/**
	 * Every path returns true, so the server never prints the command's usage text; senders that
	 * are not players only get an error message.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			final Player p = (Player) sender;
			Location loc = p.getLocation();
			
			if (cmd.getName().equalsIgnoreCase("UUIDGuardian")) {
				// With no arguments any player gets the banner; only reload checks the
				// UUIDGuardian.main permission, while help and get do not.
				if (args.length == 0) {
					p.playSound(loc, Sound.ANVIL_LAND, 1, 1);
					p.sendMessage("§c§l+-----------§6§lUUID GUARDIAN§c§l-----------+");
					p.sendMessage("");
					p.sendMessage("       §eServer is protected from UUID Stealing");
					p.sendMessage("");
					p.sendMessage("                  §cDeveloped by §5§n@PluginDev");
					p.sendMessage("");
					p.sendMessage("§c§l+----------------------------------+");

				}else if(args.length == 1) {
					if(args[0].equals("reload")) {
						if(p.hasPermission("UUIDGuardian.main")) {
							try {
								// Reloading reads the file, hand edits included, before it is saved.
								reloadConfig();
								saveConfig();
								// A zero-length sleep returns at once; it is the only call here
								// that throws InterruptedException, which is what the catch block
								// handles.
								TimeUnit.MILLISECONDS.sleep(0);
								p.playSound(loc, Sound.ANVIL_LAND, 1, 1);
								p.sendMessage("§c§l+-----------§6§lUUID GUARDIAN§c§l-----------+");
								p.sendMessage("");
								p.sendMessage("         §eConfig.yml successfully reloaded");
								p.sendMessage("       §eServer is protected from UUID Stealing");
								p.sendMessage("");
								p.sendMessage("                  §cDeveloped by §5§n@PluginDev");
								p.sendMessage("");
								p.sendMessage("§c§l+----------------------------------+");

							} catch (InterruptedException e) {
								e.printStackTrace();
								p.sendMessage("§C§l[!] §7Something went wrong check the console!");
							}
						}else {
							p.sendMessage("§c§l[!] §7You don't have permission.");
						}
					}else if(args[0].equals("help")){
						p.playSound(loc, Sound.ANVIL_LAND, 1, 1);
						p.sendMessage("§c§l+--------------§6§lUUID GUARDIAN§c§l--------------+");
						p.sendMessage("");
						p.sendMessage("  §e/UUIDGuardian §7- Main Command.");
						p.sendMessage("  §e/UUIDGuardian help §7- Display this page.");	
						p.sendMessage("  §e/UUIDGuardian get <Player> §7- Get the UUID of a player.");
						p.sendMessage("");
						p.sendMessage("§c§l+----------------------------------------+");
					
					}else {
						p.sendMessage("§c§l[!] §7Invalid arguments. Type /UUIDGuardian help.");
					}
				}else if(args.length == 2) {
					// getPlayerExact looks for a whole name among online players, so an offline or
					// partly typed name ends in "Player not found".
					Player target = Bukkit.getServer().getPlayerExact(args[1]);
					if(target != null) {
						// The lookup runs before the subcommand is checked, so a second word
						// naming nobody online reports "Player not found" whatever the first word
						// is.
						if(args[0].equals("get")) {
							p.playSound(loc, Sound.PISTON_EXTEND, 1, 1);
							p.sendMessage("§c§l+--------------§6§lUUID GUARDIAN§c§l--------------+");
							p.sendMessage("");
							p.sendMessage("                      §cThe UUID of §e" + target.getName() + " §cis");
							p.sendMessage("§e           " + target.getUniqueId().toString());
							p.sendMessage("");
							p.sendMessage("§c§l+----------------------------------------+");
						}
					}else {
						p.sendMessage("§c§l[!] §7Player not found.");
					}
			}else {
				sender.sendMessage("§c§l[!] §7Invalid arguments.");
			}
				}
		}else {
			sender.sendMessage(ChatColor.RED + "Only a player can execute this command!");
		}
		return true;
	}

	
	// Binds each nickname to the first UUID seen with it (and vice versa); a mismatch gets punished
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Only ASCII letters, digits and underscore pass: "Steve_1" goes on, while "a-b" or
		// "Stéve" is kicked at the end of this method.
		if(e.getPlayer().getName().matches("[a-zA-Z0-9_]+")) {
			System.out.println("Alpanumerico");
			// Nicks maps a name to its UUID string and UUID maps a UUID string back to its name.
			// getConfigurationSection gives null for a missing path, so these sections must exist
			// in the config prepared in onEnable.
			ConfigurationSection Nick = getConfig().getConfigurationSection("Database.Nicks");
			ConfigurationSection UUIDs = getConfig().getConfigurationSection("Database.UUID");
			ConfigurationSection Config = getConfig().getConfigurationSection("Config");
			String Joiner = e.getPlayer().getUniqueId().toString();
			Player p = e.getPlayer();
			if(getConfig().getConfigurationSection("Database.Nicks").contains(e.getPlayer().getName())) {
				// Example: Steve first joined with UUID A; a later join as Steve with UUID B finds
				// the name, but B does not equal A, so the punishment branch runs.
				if(Joiner.equals(Nick.get(e.getPlayer().getName()))) {
					if(Config.getBoolean("InfoOnLogin")){
						p.sendMessage("§c§l[UUID] §7Control passed.");
						p.sendMessage("§c§l[UUID] §7Your UUID: §e" + Joiner);
					}
				}else {
					// Punishment goes through console commands in the order banip, then ban (each
					// only when its Enable flag is true), then kick in every case; each reason has
					// its & colour codes turned into section signs.
					if(getConfig().getConfigurationSection("Config.BanIp").getBoolean("Enable")) {
						final CommandSender console = Bukkit.getConsoleSender();
						Bukkit.dispatchCommand(console, "banip " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) getConfig().getConfigurationSection("Config.BanIp").get("Reason")));
					}
					if(getConfig().getConfigurationSection("Config.Ban").getBoolean("Enable")) {
						final CommandSender console = Bukkit.getConsoleSender();
						Bukkit.dispatchCommand(console, "ban " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) getConfig().getConfigurationSection("Config.Ban").get("Reason")));
					}
					final CommandSender console = Bukkit.getConsoleSender();
					Bukkit.dispatchCommand(console, "kick " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) Config.get("ReasonKick")));
					
				}
				
			}else {
				// The name is new here, so a known UUID means the account came back under another
				// name. If Steve's UUID A now joins as Alex, the stored Steve does not match and
				// the same punishment runs.
				if(getConfig().getConfigurationSection("Database.UUID").contains(Joiner)) {
					if(e.getPlayer().getName().equals(UUIDs.get(Joiner))) {
						if(Config.getBoolean("InfoOnLogin")){
							p.sendMessage("§c§l[UUID] §7Control passed.");
							p.sendMessage("§c§l[UUID] §7Your UUID: §e" + Joiner);
					}
					}else {
						if(getConfig().getConfigurationSection("Config.BanIp").getBoolean("Enable")) {
							final CommandSender console = Bukkit.getConsoleSender();
							Bukkit.dispatchCommand(console, "banip " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) getConfig().getConfigurationSection("Config.BanIp").get("Reason")));
						}
						if(getConfig().getConfigurationSection("Config.Ban").getBoolean("Enable")) {
							final CommandSender console = Bukkit.getConsoleSender();
							Bukkit.dispatchCommand(console, "ban " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) getConfig().getConfigurationSection("Config.Ban").get("Reason")));
						}
						final CommandSender console = Bukkit.getConsoleSender();
						Bukkit.dispatchCommand(console, "kick " + e.getPlayer().getName() +" "+ ChatColor.translateAlternateColorCodes('&', (String) Config.get("ReasonKick")));
						

					}
				}else {
					// Neither key is known, so both directions are recorded and written to disk at
					// once, making this the binding that later joins are checked against.
					Nick.set(e.getPlayer().getName(), Joiner);
					UUIDs.set(Joiner, e.getPlayer().getName());
					saveConfig();
					if(Config.getBoolean("InfoOnLogin")){
						p.sendMessage("§c§l[UUID] §7Control passed.");
						p.sendMessage("§c§l[UUID] §7Your UUID: §e" + Joiner);
				}
					
				}
			}
		}else {
			// kickPlayer removes the player directly, without the console commands used for
			// mismatches.
			e.getPlayer().kickPlayer("§c§lUUIDGUARDIAN \n    §eYou must use an alphanumeric characters in your nickname.");
		}		
	}
	
	}
