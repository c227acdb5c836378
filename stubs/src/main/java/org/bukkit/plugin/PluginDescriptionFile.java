// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: reads plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final Map<String, Object> map;

	/**
	 * Nothing is checked here; the real class rejects a plugin.yml lacking name, version or main.
	 */
	public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }

	private String get(String key) { return map.get(key) == null ? null : map.get(key).toString(); }

	public String getName() { return get("name"); }

	public String getVersion() { return get("version"); }

	public String getMain() { return get("main"); }

	public String getWebsite() { return get("website"); }

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() { return (List<String>) map.get("authors"); }

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() { return (Map<String, Map<String, Object>>) map.get("commands"); }
}
