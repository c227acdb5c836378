/*
 * Suggests subcommands of the main command, for the first argument only. A console sender gets
 * every ARGS1 entry when CfgVars.CONSOLE is set. Other senders get the entries they hold cmd.* or
 * cmd.<name> for.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.configs.CfgVars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;

public class TabComplete implements TabCompleter {
	
	@Override
	public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
		final List<String> tabArgs = new ArrayList<String>();
		
		if (args.length > 0) {
			boolean fullPerms = Func.perms(s, "cmd.*");
			
			// First argument
			if (args.length == 1) {
				if ((s instanceof ConsoleCommandSender) && CfgVars.CONSOLE) {
					return Arrays.asList(MainCmd.ARGS1);
				}
				
				for(String key : MainCmd.ARGS1) {
					if (fullPerms || Func.perms(s, "cmd." + key)) {
						tabArgs.add(key);
					}
				}
			}
		}
		
		// An empty list, not null, so Bukkit shows no suggestions for later arguments.
		return tabArgs;
    }
}
