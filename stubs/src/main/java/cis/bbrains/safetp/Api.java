// Stand-in for the SafeTP plug-in's API.
package cis.bbrains.safetp;

import org.bukkit.Bukkit;

public class Api {
	/** True while the SafeTP plug-in is present on the server. */
	public static boolean isEnable(String plugin) { return Bukkit.getPluginManager().getPlugin("SafeTP") != null; }
}
