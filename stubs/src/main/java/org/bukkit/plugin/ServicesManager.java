// Stand-in for the Bukkit API's org.bukkit.plugin.ServicesManager.
package org.bukkit.plugin;

public interface ServicesManager {
	/** The registered provider of the service, or null. */
	<T> T load(Class<T> service);
}
