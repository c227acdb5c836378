// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration, backed by SnakeYAML.
// Paths are dotted keys into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class YamlConfiguration implements ConfigurationSection {
	private final Map<String, Object> map;

	public YamlConfiguration() { this(new LinkedHashMap<String, Object>()); }

	private YamlConfiguration(Map<String, Object> map) { this.map = map; }

	/** An empty or unreadable file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader in = Files.newBufferedReader(file.toPath())) {
			Object data = new Yaml().load(in);
			if (data instanceof Map) return new YamlConfiguration((Map<String, Object>) data);
		} catch (IOException | RuntimeException e) {
			// left empty, as the real server does after logging the error
		}
		return new YamlConfiguration();
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// An empty configuration is written as {} and a newline; the real YamlConfiguration writes
		// an empty file instead.
		try (Writer out = Files.newBufferedWriter(file.toPath())) { new Yaml(options).dump(map, out); }
	}

	private Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return null;
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = map;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) return;
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) section.remove(keys[keys.length - 1]);
		else section.put(keys[keys.length - 1], value);
	}

	/** Top-level keys in file order, as a new set. */
	public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

	public boolean contains(String path) { return get(path) != null; }

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	/** A new list, empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) for (Object item : (List<Object>) value) if (item != null) list.add(item.toString());
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}
}
