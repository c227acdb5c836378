// Stand-in for the Bukkit API's org.bukkit.Server: what Bukkit asks of the host.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	BukkitScheduler getScheduler();

	String getVersion();

	String getBukkitVersion();

	Player getPlayer(String name);

	World getWorld(String name);

	PluginManager getPluginManager();

	ServicesManager getServicesManager();
}
