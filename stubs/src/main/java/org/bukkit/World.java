// Stand-in for the Bukkit API's org.bukkit.World.
package org.bukkit;

public interface World {
	String getName();
}
