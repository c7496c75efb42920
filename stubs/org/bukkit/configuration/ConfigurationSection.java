// Stand-in for the Bukkit server API: a configuration or a section of it, as nested maps.
package org.bukkit.configuration;

import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public ConfigurationSection(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public ConfigurationSection options() {
		return this;
	}

	public ConfigurationSection copyDefaults(boolean copy) {
		if (copy)
			fill(values, defaults);
		return this;
	}

	private static void fill(Map<String, Object> values, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = values.putIfAbsent(entry.getKey(), entry.getValue());
			if (value instanceof Map && entry.getValue() instanceof Map)
				fill((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
		}
	}

	/**
	 * Reads values only; Bukkit falls back to the defaults when a path is unset.
	 */
	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	// The section shares its maps with the whole configuration, so what is set on it is saved.
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, null) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * A parent section that does not exist throws NullPointerException here, where Bukkit creates
	 * it.
	 */
	public void set(String path, Object value) {
		int dot = path.lastIndexOf('.');
		(dot < 0 ? this : getConfigurationSection(path.substring(0, dot))).values.put(path.substring(dot + 1), value);
	}
}
