/*
 * Creates, loads and caches the plugin's YAML files under its data folder. main walks FILES in
 * order, creating each missing entry, then reloads it into the shared CONFIGS cache and finally
 * calls CfgVars.load. get serves a file from the cache or loads it on first use. save later
 * replaces the cached object and writes the file on an async task.
 */
package cis.bbrains.warps.configs;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class CfgUtils {
	private final Main plug;
	/**
	 * Static, so all instances share one cache, and synchronized, as async tasks use it. Keys are
	 * paths relative to the plugin data folder.
	 */
	private static Map<String, YamlConfiguration> CONFIGS = Collections.synchronizedMap(new HashMap<String, YamlConfiguration>());
	
	/**
	 * Entries without a dot are directories; dotted ones are bundled resources. main caches each
	 * entry under this exact string.
	 */
	private static String[] FILES = {"messages",
                                     "config.yml",
                                     "warps.yml",
                                     "users",
                                     "messages" + File.separator + "en.yml",
                                     "messages" + File.separator + "ua.yml",
                                     "messages" + File.separator + "ru.yml"};
	
	public CfgUtils(Main plug) {
		this.plug = plug;
	}
	
	/**
	 * Stops at the first entry it cannot create and returns false, leaving later entries and
	 * CfgVars unloaded. Otherwise it returns CfgVars.load's result. Every call rereads existing
	 * files from disk.
	 */
	public boolean main(CommandSender s) {
		for(String key : FILES) {
			if(!check(key)) {
				if(!create(key)) {
				    s.sendMessage(CfgVars.PREFIX + Func.color(" &cFailed to create a directory: &e") + key);
					return false;
				}
			}
			
			if(CONFIGS.containsKey(key)) {
				CONFIGS.replace(key, load(key));
			} else {
				CONFIGS.put(key, load(key));
			}
		}
		
		return CfgVars.load(plug, s);
	}
	
	/**
	 * Returns null when the name is neither cached nor on disk; it does not create the file. For
	 * example, get("warps.yml") loads and caches that file on first use.
	 */
	public YamlConfiguration get(String name) {
		if(CONFIGS.containsKey(name)) {
			return CONFIGS.get(name);
		} else {
			if(!check(name)) {
				return null;
			}
			CONFIGS.put(name, load(name));
			return CONFIGS.get(name);
		}
	}
	
	private boolean check(String name) {
		return new File(plug.getDataFolder(), name).exists();
	}
	
	/**
	 * Chooses by the dot in the name. "users" is made with mkdirs, which returns false if it
	 * already exists. "config.yml" is copied from the jar, overwriting any copy. Any other dotted
	 * name becomes an empty file, and true is returned even if it already existed.
	 */
	public boolean create(String name) {
		File file = new File(plug.getDataFolder(), name);
		
		if(!name.contains(".")) {
			return file.mkdirs();
		}
		
		if(Arrays.asList(FILES).contains(name)) {
			plug.saveResource(name, true);
			return check(name);
		}
		
		try {
			file.createNewFile();
			return true;
		} catch(IOException e) {
		    Func.sendConsole(CfgVars.PREFIX + Func.color(" &cFailed to create file: &e") + file.getAbsolutePath());
			return false;
		}
	}
	
	public boolean copy(String name1, String name2) {
		Path from = new File(plug.getDataFolder(), name1).toPath();
		Path to = new File(plug.getDataFolder(), name2).toPath();
		
		if(check(name1)) {
			try {
				// Without copy options this throws, and so returns false with no console message,
				// when the target already exists.
				Files.copy(from, to);
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		
		Func.sendConsole(CfgVars.PREFIX + Func.color(" &cCan't copy file. File not found: &e") + from.toString());
		
		return false;
	}
	
	/**
	 * Logs and returns null for a missing file, so callers that cache the result store a null
	 * entry.
	 */
	private YamlConfiguration load(String name) {
		File file = new File(plug.getDataFolder(), name);
		if(!file.exists()) {
		    Func.sendConsole(CfgVars.PREFIX + Func.color(" &cConfig loading error: &e") + file.toString());
			return null;
		}
		
		return YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Both the cache update and the disk write happen later on a worker thread. A get right after
	 * save may therefore still return the previous object. Names not yet cached are written to
	 * disk but stay uncached.
	 */
	public void save(YamlConfiguration file, String name) {
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			if(CONFIGS.containsKey(name)) {
				CONFIGS.replace(name, file);
			}
			File path = new File(plug.getDataFolder(), name);
			
			try {
				file.save(path);
			} catch (IOException e) {
			    Func.sendConsole(CfgVars.PREFIX + Func.color(" &cCan't save config: &e") + path.toString());
			}
		});
	}
}
