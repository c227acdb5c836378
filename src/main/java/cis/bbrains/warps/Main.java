/*
 * Plugin entry point. On enable it loads configuration, then registers commands and dependency
 * hooks, then logs version, authors and website. Finally, if configured, it starts the
 * asynchronous update check, whose result goes to the console.
 */
package cis.bbrains.warps;

import cis.bbrains.warps.configs.CfgUtils;
import cis.bbrains.warps.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public void onEnable() {
		
		ConsoleCommandSender s = Bukkit.getConsoleSender();	
		
		// Each stage must succeed before the next runs. On failure, pluginDisable is called and
		// nothing more is registered or logged.
		if (!new CfgUtils(this).main(s)) { Func.pluginDisable(); return; }		
		if (!Register.main(this)) { Func.pluginDisable(); return; }
		
		PluginDescriptionFile desc = getDescription();				
		
		Func.sendConsole(CfgVars.INF_VERSION + desc.getVersion());
		Func.sendConsole(CfgVars.INF_AUTHORS + String.join(", ", desc.getAuthors()));
		Func.sendConsole(CfgVars.INF_URL + desc.getWebsite());		
		if (CfgVars.CHECK_UPDATES) Func.checkUpdates(this, s);
		
	}
}
