// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin. As on a real server, the plug-in
// takes its description and data folder from the PluginClassLoader that loaded it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final PluginClassLoader loader;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public JavaPlugin() {
		loader = (PluginClassLoader) getClass().getClassLoader();
		for (String name : loader.description.getCommands().keySet()) commands.put(name, new PluginCommand());
	}

	public PluginDescriptionFile getDescription() { return loader.description; }

	public File getDataFolder() { return loader.dataFolder; }

	/** A command declared in plugin.yml, or null. */
	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	/** Copies a resource bundled in the plug-in's jar into the data folder. */
	public void saveResource(String resourcePath, boolean replace) {
		String path = resourcePath.replace('\\', '/');
		File file = new File(loader.dataFolder, path);
		if (file.exists() && !replace) return;
		URL url = loader.findResource(path);
		if (url == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
		try (InputStream in = url.openStream()) {
			file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {}
}
