// Stand-in for the Bukkit server API: a plug-in, whose config.yml SnakeYAML reads and writes.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {
	private Server server;
	private File configFile;
	private ConfigurationSection config;

	public void init(Server server, File dataFolder) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public ConfigurationSection getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	// The jar's config.yml gives the defaults, and the values while the data folder has none.
	public void reloadConfig() {
		config = new ConfigurationSection(read(configFile.exists()), read(false));
	}

	private Map<String, Object> read(boolean fromFile) {
		try (InputStream in = fromFile ? new FileInputStream(configFile) : getClass().getResourceAsStream("/config.yml")) {
			Map<String, Object> values = new Yaml().load(in);
			return values == null ? new LinkedHashMap<>() : values;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Dumps the parsed jar config through SnakeYAML, losing its comments and layout, whereas
	 * Bukkit copies the file byte for byte.
	 */
	public void saveDefaultConfig() {
		if (!configFile.exists())
			write(read(false));
	}

	/**
	 * Failures throw here; Bukkit's saveConfig logs them.
	 */
	public void saveConfig() {
		write(getConfig().getValues());
	}

	private void write(Map<String, Object> values) {
		configFile.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(configFile.toPath())) {
			new Yaml().dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
