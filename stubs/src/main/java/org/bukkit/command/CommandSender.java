// Stand-in for the Bukkit API's org.bukkit.command.CommandSender (with the Permissible members used).
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();

	boolean hasPermission(String name);

	boolean isOp();
}
