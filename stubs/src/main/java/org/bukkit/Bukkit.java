// Stand-in for the Bukkit API's org.bukkit.Bukkit: static access to the running server.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {}

	/**
	 * Replaces any earlier server on each call; the real Bukkit.setServer throws once a server is
	 * set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static String getVersion() { return server.getVersion(); }

	public static String getBukkitVersion() { return server.getBukkitVersion(); }

	public static Player getPlayer(String name) { return server.getPlayer(name); }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static ServicesManager getServicesManager() { return server.getServicesManager(); }
}
