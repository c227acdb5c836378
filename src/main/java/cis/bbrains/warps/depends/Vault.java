package cis.bbrains.warps.depends;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.configs.CfgVars;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Hooks Vault when the config asks for its economy or permissions. Each missing part is named on
 * the console and fails the hook.
 */
public class Vault {
	
	private static Permission perms;
	
	public static boolean reg() {
		
		if (!CfgVars.ECO && !CfgVars.PERMS) return true;
		if (Bukkit.getPluginManager().getPlugin("Vault") == null) { Func.sendConsole(CfgVars.ERR_DEPENDS_VAULT_NOTFOUND); return false; }
		
		if (CfgVars.ECO && Bukkit.getServicesManager().load(Economy.class) == null) { Func.sendConsole(CfgVars.ERR_DEPENDS_ECONOMY_NOTFOUND); return false; }
		
		perms = Bukkit.getServicesManager().load(Permission.class);
		if (CfgVars.PERMS && perms == null) { Func.sendConsole(CfgVars.ERR_DEPENDS_PERMS_NOTFOUND); return false; }
		
		return true;
	}
	
	/**
	 * The player's primary group from Vault, or "default" when no permission provider is hooked.
	 */
	public static String getGroup(Player p) { return perms == null ? "default" : perms.getPrimaryGroup(p); }
}
