/*
 * Handles /warp. With no arguments, any sender gets the list of all warp names. With a name, a
 * player is teleported to the stored world, coordinates and facing. Lookup runs asynchronously and
 * does not take the plugin lock. The teleport itself is handed back to the main server thread with
 * runTask, as Bukkit requires for entity changes.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.safetp.Api;
import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;
import cis.bbrains.warps.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CmdWarp implements CommandExecutor {

	private final Main plug;

	public CmdWarp(Main plug) { this.plug = plug; }

	@SuppressWarnings("deprecation")
	private void action(CommandSender s, String [] args) {

		if (!Func.perms(s, "cmd.*"))	 if (!Func.perms(s, "cmd.warp")) { s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS); return; }

		if (args.length == 0) {

			// The list is printed via toString, for example "[home, shop]".
			if (CfgVars.WARPS_LIST.size() != 0) s.sendMessage(CfgVars.INF_WARPS + CfgVars.WARPS_LIST.toString());
			else s.sendMessage(CfgVars.ERR_WARPS_NOTFOUND);

			return;
		}

		if (!(s instanceof Player)) { s.sendMessage(CfgVars.ERR_CMD_ONLY_PLAYER); return; }
		if (CfgVars.CHECK_ARGS) {
			String checkArgs = Func.checkArgs(args);
			if (!checkArgs.isEmpty()) { s.sendMessage(checkArgs); return; }
		}

		String warp = args[0].toLowerCase();
		if (!CfgVars.WARPS_LIST.contains(warp)) { s.sendMessage(CfgVars.ERR_WARP_NOTFOUND); return; }

		YamlConfiguration cfg = CfgVars.WARPS;
		// The world is looked up by its stored name; a world that is not loaded gives null.
		World world = Bukkit.getWorld(cfg.getString(warp + ".world"));

		if (world == null) { s.sendMessage(CfgVars.ERR_WORLD_NOTFOUND); return; }

		double x = cfg.getDouble(warp + ".x");
		double y = cfg.getDouble(warp + ".y");
		double z = cfg.getDouble(warp + ".z");

		// Yaw and pitch were saved as floats but are read back as doubles and narrowed.
		float yaw = (float) cfg.getDouble(warp + ".yaw");
		float pitch = (float) cfg.getDouble(warp + ".pitch");

		Player p = (Player)s;
		Location loc = new Location(world, x, y, z);
		loc.setPitch(pitch);
		loc.setYaw(yaw);
		// Only scheduled here, so the message below may reach the player before the teleport has
		// happened.
		Bukkit.getScheduler().runTask(plug, () -> p.teleport(loc));

		// Without SafeTP the message is sent if it is non-empty. With SafeTP, it is sent only when
		// Api.isEnable reports false for this plugin's identifier.
		if (!CfgVars.SAFETP) { if (!CfgVars.INF_TELEPORTATION.isEmpty()) s.sendMessage(CfgVars.INF_TELEPORTATION); }
		else { if (!Api.isEnable("cis.bbrains.warps")) if (!CfgVars.INF_TELEPORTATION.isEmpty()) s.sendMessage(CfgVars.INF_TELEPORTATION); }
	}

	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> { action(s, args); });
		return true;
	}
}
