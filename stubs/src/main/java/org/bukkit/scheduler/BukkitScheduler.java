// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	BukkitTask runTask(Plugin plugin, Runnable task);
}
