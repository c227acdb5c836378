/*
 * Handles /setwarp. A player creates a warp at their current position and facing. The handler
 * ensures the player's users/<name>.yml exists, enforces a per-group limit, and appends the name
 * to the player's list. It then writes owner, world, pitch, yaw and x/y/z under the name in WARPS.
 * Both files are saved. It runs asynchronously under the same plugin lock as CmdDelWarp.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;
import cis.bbrains.warps.configs.CfgUtils;
import cis.bbrains.warps.configs.CfgVars;
import cis.bbrains.warps.depends.Vault;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdSetWarp implements CommandExecutor {

	private final Main plug;
	
	public CmdSetWarp(Main plug) { this.plug = plug; }
	
	@SuppressWarnings("deprecation")
	private void action(CommandSender s, String [] args) {
		
		if (!(s instanceof Player)) { s.sendMessage(CfgVars.ERR_CMD_ONLY_PLAYER); return; }	
		// The nested ifs let either cmd.* or cmd.setwarp through.
		if (!Func.perms(s, "cmd.*"))	 if (!Func.perms(s, "cmd.setwarp")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }
		
		if (args.length == 0) { s.sendMessage(CfgVars.ERR_NOT_ENOUGH_ARGS); return; }
		if (CfgVars.CHECK_ARGS) {
			String checkArgs = Func.checkArgs(args);
			if (!checkArgs.isEmpty()) { s.sendMessage(checkArgs); return; }
		}
		
		Player p = (Player) s;		
		String user = p.getName();		
		String fileName = "users" + File.separator + user.toLowerCase() + ".yml";
	
		// A missing user file is created and then read again. If it is still unreadable, the
		// player gets the config-not-found message.
		if (new CfgUtils(plug).get(fileName) == null) {
			new CfgUtils(plug).create(fileName);
			if (!CfgVars.INF_CREATING_CONFIG.isEmpty()) Func.sendConsole(CfgVars.INF_CREATING_CONFIG + fileName);
		}
		
		YamlConfiguration cfg = new CfgUtils(plug).get(fileName);
		if (cfg == null) { p.sendMessage(CfgVars.ERR_CONFIG_NOTFOUND + fileName); return; }
		
		if (!cfg.contains("warps")) cfg.set("warps", new ArrayList<String>());	
		List<String> warps = cfg.getStringList("warps");	
		String warp = args[0].toLowerCase();
		
		// A name is rejected if it is taken by anyone in WARPS_LIST or already in this player's
		// list.
		if (!CfgVars.WARPS_LIST.contains(warp) && !warps.contains(warp)) {	
			
			int limit = CfgVars.LIMIT;	
			String group = Vault.getGroup(p);
			
			// The default LIMIT applies unless the player's group is listed in GROUPS; then
			// "groups.<group>" from the config is used. Example: limit 3 with 3 warps already is
			// refused and shows 3/3.
			if (CfgVars.GROUPS.contains(group)) limit = CfgVars.CONFIG.getInt("groups." + group);
			if (warps.size() >= limit) { p.sendMessage(CfgVars.ERR_EXCEEDED_LIMIT + Func.color("&c" + warps.size() + "&f/&a" + limit)); return; }	
			
			Location loc = p.getLocation();			
			warps.add(warp);
			cfg.set("warps", warps);
			
			// The user file is saved before the shared list and warps.yml are updated.
			new CfgUtils(plug).save(cfg, fileName);
			CfgVars.WARPS_LIST.add(warp);
				
			CfgVars.WARPS.set(warp + ".owner", user);
			CfgVars.WARPS.set(warp + ".world", loc.getWorld().getName());			
			// Pitch and yaw are stored so that CmdWarp can restore the facing direction.
			CfgVars.WARPS.set(warp + ".pitch", loc.getPitch());
			CfgVars.WARPS.set(warp + ".yaw", loc.getYaw());
			CfgVars.WARPS.set(warp + ".x", loc.getX());
			CfgVars.WARPS.set(warp + ".y", loc.getY());
			CfgVars.WARPS.set(warp + ".z", loc.getZ());	
		
			new CfgUtils(plug).save(CfgVars.WARPS, "warps.yml");		
			p.sendMessage(CfgVars.INF_WARP_ADDED);		
		}
		else p.sendMessage(CfgVars.ERR_WARP_EXISTS);
		
	}
	
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> { synchronized (plug) { action(s, args); } });
		return true;
	}
}
