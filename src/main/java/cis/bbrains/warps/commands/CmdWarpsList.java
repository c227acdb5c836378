/*
 * Handles /warpslist, which lists the warp names held in one users/<name>.yml file. A player with
 * no arguments sees their own file. A player naming someone else needs the admin node. The console
 * must always give a name. Named targets are accepted only if the name resolves to a file directly
 * inside the users folder.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;
import cis.bbrains.warps.configs.CfgUtils;
import cis.bbrains.warps.configs.CfgVars;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdWarpsList implements CommandExecutor {

	private final Main plug;

	public CmdWarpsList(Main plug) { this.plug = plug; }

	/**
	 * Canonical paths resolve ".." and separators, so "steve" resolves under users and passes. A
	 * name like "../x" or "a/b" ends up with a different parent and fails. Any I/O error also
	 * counts as a failure.
	 */
	private boolean isUserFileName(String name) {
		try {
			File base = new File(plug.getDataFolder(), "users").getCanonicalFile();
			File file = new File(base, name + ".yml").getCanonicalFile();
			return base.equals(file.getParentFile());
		}
		catch (IOException e) { return false; }
	}

	private void action(CommandSender s, String [] args) {

		boolean fullPerms = Func.perms(s, "cmd.*");
		if (!fullPerms && !Func.perms(s, "cmd.warpslist")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }

		String fileName;

		if (s instanceof Player) {

			if (args.length == 0) fileName = "users" + File.separator + ((Player)s).getName().toLowerCase() + ".yml";

			else {
				if (!fullPerms && !Func.perms(s, "cmd.warpslist.admin")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }
				if (!isUserFileName(args[0].toLowerCase())) { s.sendMessage(CfgVars.ERR_WARPS_NOTFOUND); return; }
				fileName = "users" + File.separator + args[0].toLowerCase() + ".yml";
			}
		}

		else { if (args.length == 0) { s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS); return; } if (!isUserFileName(args[0].toLowerCase())) { s.sendMessage(CfgVars.ERR_WARPS_NOTFOUND); return; } fileName = "users" + File.separator + args[0].toLowerCase() + ".yml"; }

		// A missing file gives null here and is reported as no warps.
		YamlConfiguration cfg = new CfgUtils(plug).get(fileName);
		if (cfg == null) { s.sendMessage(CfgVars.ERR_WARPS_NOTFOUND); return; }

		List<String> warps = cfg.getStringList("warps");
		// An empty list gets the same not-found message as a missing file.
		if (warps.size() > 0) { s.sendMessage(CfgVars.INF_WARPSLIST + warps.toString()); }
		else { s.sendMessage(CfgVars.ERR_WARPS_NOTFOUND); }
	}

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> { action(s, args); });
		return true;
	}
}
