package cis.bbrains.warps.depends;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.configs.CfgVars;

import org.bukkit.Bukkit;

public class SafeTP {
	
	/**
	 * Fails only when the config asks for SafeTP and the plugin is not present.
	 */
	public static boolean reg() {
		
		if (CfgVars.SAFETP && Bukkit.getPluginManager().getPlugin("SafeTP") == null) { Func.sendConsole(CfgVars.ERR_DEPENDS_SAFETP_NOTFOUND); return false; }
		return true;
	}
}
