/*
 * Handles the plugin's main command and its subcommands. onCommand hands each call to an async
 * task that runs action. action checks, in order, the enabled flag, the no-argument case, the
 * optional argument check and the first argument. It then checks the sender's permission and
 * dispatches to reload, debug, info, help or update. Each branch accepts the cmd.* wildcard in
 * place of its own permission. All replies are text held in CfgVars.
 */
package cis.bbrains.warps.commands;

import cis.bbrains.warps.Func;
import cis.bbrains.warps.Main;
import cis.bbrains.warps.configs.CfgUtils;
import cis.bbrains.warps.configs.CfgVars;
import cis.bbrains.warps.depends.Vault;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCmd implements CommandExecutor  {
	
	private final Main plug;
	
	/**
	 * Public so that TabComplete suggests the same subcommands. help lists them in this order, and
	 * action rejects any first argument that is not one of them.
	 */
	public final static String[] ARGS1 = {"help", "info", "reload", "debug", "update"};
	/**
	 * Listed only by help, each under its own cmd.<name> permission; action never dispatches them.
	 */
	private final static String[] COMMANDS = {"warp", "setwarp", "delwarp", "warpslist"};
	
	public MainCmd(Main plug) {
		this.plug = plug;
	}
	
	/**
	 * CfgUtils.main reloads the files and CfgVars before Vault.reg runs, so registration and the
	 * notice use the new values. An empty configured notice sends nothing.
	 */
	private void reload(CommandSender s) {
		new CfgUtils(plug).main(s);
		Vault.reg();
		
		if (!CfgVars.INF_PLUGIN_RELOADED.isEmpty()) {
			s.sendMessage(CfgVars.INF_PLUGIN_RELOADED);
		}
	}
	
	/**
	 * Sends three lines: OS name with JVM architecture, Java runtime version and Bukkit version,
	 * each after its configured label.
	 */
	private void debug(CommandSender s) {
		String text = "";
		text += CfgVars.INF_OS + System.getProperty("os.name") + "(" + ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class).getArch() + ")\n";
		text += CfgVars.INF_JAVA + System.getProperty("java.runtime.version") + "\n";
		text += CfgVars.INF_SERVER + Bukkit.getBukkitVersion();
		
		s.sendMessage(text);
	}
	
	/**
	 * fullPerms is the result of action's cmd.* check for this sender, so help does not check the
	 * wildcard again.
	 */
	private void help(CommandSender s, boolean fullPerms) {
		// Starts from the header; each command the sender may use adds its cmd-<key> line. A
		// missing key instead adds a line naming messages/<LANG>.yml#cmd-<key>. Color codes are
		// translated once, over the whole text.
		String text = CfgVars.INF_HEAD;
		
		for(String key : ARGS1) { // Plugin commands
			if(fullPerms || Func.perms(s, "cmd." + key)) {
				if(CfgVars.MESSAGES.contains("cmd-" + key)) {
					text += CfgVars.MESSAGES.getString("cmd-" + key) + "\n";
				} else {
					text += "&cError loading: &emessages" + File.separator + CfgVars.LANG + ".yml#cmd-" + key + "\n";
				}
			}
		}
		
		for(String key : COMMANDS) { // Other commands
			if(fullPerms || Func.perms(s, "cmd." + key)) {
				if(CfgVars.MESSAGES.contains("cmd-" + key)) {
					text += CfgVars.MESSAGES.getString("cmd-" + key) + "\n";
				} else {
					text += "&cError loading: &emessages" + File.separator + CfgVars.LANG + ".yml#cmd-" + key + "\n";
				}
			}
		}
		
		
		if(!text.isEmpty()) {
			s.sendMessage(Func.color(text));
		} else {
			s.sendMessage(CfgVars.ERR_DONT_HAVE_COMMANDS);
		}
	}
	
	private void info(CommandSender s) {
		s.sendMessage(CfgVars.INF_HEAD + CfgVars.INF_ABOUT_PLUGIN);
	}
	
	private void update(CommandSender s) {
		Func.checkUpdates(plug, s);
	}
	
	private void action(CommandSender s, String[] args) {
		if(!CfgVars.ISENABLE) {
			s.sendMessage(CfgVars.INF_PLUGIN_DISABLED);
			return;
		}
		
		// Looked up once, so every branch below can skip its own permission check for holders of
		// the wildcard.
		boolean fullPerms = Func.perms(s, "cmd.*");
		
		// Plugin main command
		if(args.length == 0) {
			if(!fullPerms && !Func.perms(s, "cmd.main")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				s.sendMessage(CfgVars.CMD_MAIN);
			}
			return;
		}
		
		// Check arguments
		if(CfgVars.CHECK_ARGS) {
			String checkArgs = Func.checkArgs(args);
			if(!checkArgs.isEmpty()) {
				s.sendMessage(checkArgs);
				return;
			}
		}
		
		// First argument
		if(!Arrays.asList(ARGS1).contains(args[0])) {
			s.sendMessage(CfgVars.ERR_INCORRECT_ARG + args[0]);
			return;
			
		} else if(args[0].equalsIgnoreCase("reload")) {
			if(!fullPerms && !Func.perms(s, "cmd.reload")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				reload(s);
			}
			
		} else if(args[0].equalsIgnoreCase("debug")) {
			if(!fullPerms && !Func.perms(s, "cmd.debug")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				debug(s);
			}
			
		} else if(args[0].equalsIgnoreCase("info")) {
			if(!fullPerms && !Func.perms(s, "cmd.info")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				info(s);
			}
			
		} else if(args[0].equalsIgnoreCase("help")) {
			if(!fullPerms && !Func.perms(s, "cmd.help")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				help(s, fullPerms);
			}
			
		} else if(args[0].equalsIgnoreCase("update")) {
			if(!fullPerms && !Func.perms(s, "cmd.update")) {
				s.sendMessage(CfgVars.ERR_DONT_HAVE_PERMS);
			} else {
				update(s);
			}
		}
	}
	
    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
    	// action runs on a scheduler worker thread, not the main server thread. Returning true
    	// means Bukkit never prints the command's usage text.
    	Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
    		action(s, args);
    	});
    	
        return true;
    }
}
