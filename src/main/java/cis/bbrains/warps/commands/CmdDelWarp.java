/*
 * Handles /delwarp. It removes a warp from the shared WARPS data and WARPS_LIST and saves
 * warps.yml. It then drops the name from the owner's users/<owner>.yml list and tells the owner if
 * they are online. Deleting someone else's warp needs the admin node plus a literal "yes" as
 * second argument. Work runs asynchronously under a lock on the plugin instance, the same lock
 * CmdSetWarp takes, so creates and deletes do not interleave.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;
import cis.bbrains.warps.configs.CfgUtils;
import cis.bbrains.warps.configs.CfgVars;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdDelWarp implements CommandExecutor {

	private final Main plug;
	
	public CmdDelWarp(Main plug) { this.plug = plug; }
	
	@SuppressWarnings("deprecation")
	private void action(CommandSender s, String [] args) {
		
		// Computed once and reused for the admin check below.
		boolean fullPerms = Func.perms(s, "cmd.*");	
		if (!fullPerms && !Func.perms(s, "cmd.delwarp")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }
		
		if (args.length == 0) { s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS); return; }
		if (CfgVars.CHECK_ARGS) {
			String checkArgs = Func.checkArgs(args);
			if (!checkArgs.isEmpty()) { s.sendMessage(checkArgs); return; }
		}
		
		// Warp names are stored lowercased, so lowercasing makes lookup case-insensitive.
		String warp = args[0].toLowerCase();		
		if (!CfgVars.WARPS_LIST.contains(warp)) { s.sendMessage(CfgVars.ERR_WARP_NOTFOUND); return; }	
		
		String warpOwner = CfgVars.WARPS.getString(warp + ".owner");
		if (!warpOwner.equalsIgnoreCase(s.getName())) {
			
			if (!fullPerms && !Func.perms(s, "cmd.delwarp.admin")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }
			if (args.length < 2)  { s.sendMessage(CfgVars.ERR_YOU_NOT_OWNER); return; }
			// Example: "/delwarp home yes" confirms; "/delwarp home no" replies with the
			// incorrect-argument message followed by "no".
			if (!args[1].equalsIgnoreCase("yes")) { s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[1]); return; }
		}
		
		// The in-memory entries are removed before the save so that warps.yml is written without
		// the warp.
		CfgVars.WARPS_LIST.remove(warp);
		CfgVars.WARPS.set(warp, null);
		
		new CfgUtils(plug).save(CfgVars.WARPS, "warps.yml");
		
		// Uses the same lowercased users/<name>.yml path that CmdSetWarp creates.
		String fileName = "users" + File.separator + warpOwner.toLowerCase() + ".yml";
		YamlConfiguration cfg = new CfgUtils(plug).get(fileName);
		
		List<String> list = new ArrayList<String>();		
		if (cfg != null) {
			
			list = cfg.getStringList("warps");
			list.remove(list.indexOf(warp));			
			cfg.set("warps", list);			
			new CfgUtils(plug).save(cfg, fileName);
		}
					
		s.sendMessage(CfgVars.INF_WARP_DELETED);			
		
		// The owner is told only when online and not the one deleting, and only if the message is
		// configured non-empty.
		Player p = Bukkit.getPlayer(warpOwner);
		if (p != null && !s.getName().equalsIgnoreCase(p.getName())) {
			if (!CfgVars.INF_YOUR_WARP_DELETED.isEmpty())
				p.sendMessage(CfgVars.INF_YOUR_WARP_DELETED.replace("{WARP}", warp));
		}
	}
	
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		
		// Returns true right away so the server never prints usage. The work happens
		// asynchronously, one set or delete at a time.
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> { synchronized (plug) { action(s, args); } });
		return true;
	}
}
