/*
 * Binds the five plugin commands to their executors, gives only "warps" a tab completer, then
 * initialises the Vault and SafeTP hooks. It returns false as soon as either hook reports failure.
 */
package cis.bbrains.warps;

import cis.bbrains.warps.commands.CmdDelWarp;
import cis.bbrains.warps.commands.CmdSetWarp;
import cis.bbrains.warps.commands.CmdWarp;
import cis.bbrains.warps.commands.CmdWarpsList;
import cis.bbrains.warps.commands.MainCmd;
import cis.bbrains.warps.commands.TabComplete;
import cis.bbrains.warps.depends.SafeTP;
import cis.bbrains.warps.depends.Vault;

public class Register {
	
	public static boolean main(Main plug) {
				
		// getCommand yields null for a command not declared in the plugin descriptor, so these
		// names must be declared there.
		plug.getCommand("warps").setExecutor(new MainCmd(plug));
		plug.getCommand("warpslist").setExecutor(new CmdWarpsList(plug));
		plug.getCommand("warp").setExecutor(new CmdWarp(plug));
		plug.getCommand("setwarp").setExecutor(new CmdSetWarp(plug));
		plug.getCommand("delwarp").setExecutor(new CmdDelWarp(plug));
		
		plug.getCommand("warps").setTabCompleter(new TabComplete());
		
		// The executors are already bound at this point, so they stay set even when this returns
		// false.
		if (!Vault.reg()) return false;
		if (!SafeTP.reg()) return false;
		
		return true;
		
	}

}
