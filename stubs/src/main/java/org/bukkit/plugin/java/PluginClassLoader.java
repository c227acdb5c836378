// Part of the stand-in server: loads a plug-in from its jar (or classes folder) as a server does.
// Classes found there are loaded here first, so each loaded plug-in has its own static state.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {
	final PluginDescriptionFile description;
	final File dataFolder;

	public PluginClassLoader(File file, File pluginsFolder, ClassLoader parent) throws IOException {
		super(new URL[] {file.toURI().toURL()}, parent);
		URL yml = findResource("plugin.yml");
		if (yml == null) throw new IOException("No plugin.yml in " + file);
		try (InputStream in = yml.openStream()) { description = new PluginDescriptionFile(in); }
		dataFolder = new File(pluginsFolder, description.getName());
	}

	/** Creates the plug-in's main class named in plugin.yml. */
	public JavaPlugin createPlugin() throws ReflectiveOperationException {
		return (JavaPlugin) loadClass(description.getMain()).getDeclaredConstructor().newInstance();
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			try { return findClass(name); }
			catch (ClassNotFoundException e) { return super.loadClass(name, resolve); }
		}
	}
}
