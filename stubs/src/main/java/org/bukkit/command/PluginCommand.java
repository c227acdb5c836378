// Stand-in for the Bukkit API's org.bukkit.command.PluginCommand: a command from plugin.yml.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public CommandExecutor getExecutor() { return executor; }

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

	public TabCompleter getTabCompleter() { return completer; }
}
