/*
 * Static helpers shared by the command classes: permission checks that follow the config flags in
 * CfgVars, '&' colour-code translation, console output, argument-character validation, an
 * asynchronous update check, and a disable flag. perms is the entry point the commands use for
 * permissions, and it falls back to checkPerms. checkUpdates reads a remote JSON file list and
 * compares the newest listed version against the plugin's own version. It then reports the result
 * to the requesting sender.
 */
package cis.bbrains.warps;

import cis.bbrains.warps.configs.CfgVars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Func {
	
	/**
	 * Grants the permission if the sender holds the specific node, the plugin-wide wildcard, or
	 * the global "*". For example, arg "cmd.warp" checks bbrains.warps.cmd.warp, then
	 * bbrains.warps.*, then *.
	 */
	public static boolean checkPerms(CommandSender s, String arg) {
		
		String perm = "bbrains.warps.";
		
		if (s.hasPermission(perm + arg)) return true;
		if (s.hasPermission(perm + "*")) return true;
		if (s.hasPermission("*")) return true;
		return false;

	}
	
	/**
	 * The console gets whatever CONSOLE says. OP mode is tested before PERMS, so with OP on,
	 * operators always pass and everyone else still goes through the nodes. With OP off and PERMS
	 * off, everyone gets FULL_ACCESS.
	 */
	public static boolean perms(CommandSender s, String perm) {
		
		if (s instanceof ConsoleCommandSender) return CfgVars.CONSOLE;
		
		if (CfgVars.OP) return s.isOp() || checkPerms(s, perm);		
		else if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
		
		return checkPerms(s, perm);
		
	}

	/**
	 * With permissions enabled, only the global "*" node counts as admin.
	 */
	public static boolean isAdmin(CommandSender s) {
		
		if (!CfgVars.PERMS) return CfgVars.FULL_ACCESS;
		return s.hasPermission("*");
	}
	
	public static String color(String text) { return ChatColor.translateAlternateColorCodes('&', text); }
	
	public static void sendConsole(String text) { Bukkit.getConsoleSender().sendMessage(text); }

	/**
	 * Returns an error message ending in the first offending argument, or "" when every argument
	 * passes. An empty array also gives "". An empty argument fails because the pattern needs at
	 * least one letter, digit, '_', '.' or '-'.
	 */
	public static String checkArgs(String[] args) {
		
		for (String arg : args) {
			if (!arg.matches("[A-Za-z0-9_\\.-]+")) return CfgVars.ERR_FORBIDDEN_CHARS + arg;
		}
		return "";
	}
	
	public static void checkUpdates(Main plug, CommandSender s) {
		
		// The network read runs off the main thread so the server does not stall. Every outcome,
		// including each failure, ends with exactly one message to s.
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {	
        
        	URL link; 	
        	try { link = new URL("https://api.curseforge.com/servermods/files?projectids=677715"); }
        	catch (Exception e) { s.sendMessage(CfgVars.ERR_UPDATES_INCORRECT_LINK); return; }   	
        	
        	URLConnection connect;        	
        	try { connect = link.openConnection(); }
        	catch (Exception e) { s.sendMessage(CfgVars.ERR_UPDATES_NO_CONNECT); return; }
        	// Only the read wait is capped, at 5000 ms.
        	connect.setReadTimeout(5000);
        	connect.setDoOutput(true);    	   	
        	
        	BufferedReader br;
        	try { br = new BufferedReader(new InputStreamReader(connect.getInputStream())); }
        	catch (Exception e) { s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR); return; }  	
        	
        	String response;
        	// Only the first line is read, so the whole JSON array must come on one line.
        	try (BufferedReader in = br) { response = in.readLine(); } 
        	catch (IOException e) { s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR); return; }
        	
        	Object json = response == null ? null : JSONValue.parse(response);
        	if (!(json instanceof JSONArray)) { s.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR); return; }
        	JSONArray array = (JSONArray) json;
        	if (array.size() == 0) { s.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND); return; }        	
        	
    		float thisVer = 0, getVer = 0, val = 0;
    		String name = "", printGetVer = "";
    		JSONObject obj;
    		
    		String[] args = plug.getDescription().getVersion().split("\\.");
    		// The minor part is padded to two digits so that the float comparison orders versions:
    		// "1.5" becomes 1.05, which is below "1.12" = 1.12. Any third component is ignored.
    		String printThisVer = args[0] + "." + ((args[1].length() == 1) ? "0" + args[1] : args[1]);
    		thisVer = Float.parseFloat(printThisVer);
    		
    		for (int i = 0; i < array.size(); i++) {    			
    			obj = (JSONObject) array.get(i);
    			name = (String) obj.get("name");
    			// Entries without a name, whose name contains "src", or without a version shaped as below
    			// are not considered.
    			if (name == null || name.contains("src") || !name.matches("[^-]*- *\\d+\\.\\d+([.-].*)?")) continue;
    			
    			// Example: "Warps - 1.3.jar" splits into "Warps " and " 1.3.jar". Dropping ".jar"
    			// and spaces leaves "1.3", which becomes "1.03" and then 1.03.
    			args = name.split("-"); 
    			args = args[1].replace(".jar", "").replace(" ", "").split("\\.");
    			String ver = args[0] + "." + ((args[1].length() == 1) ? "0" + args[1] : args[1]);
    			val = Float.parseFloat(ver);
    			// getVer and printGetVer keep the highest version seen across all entries.
    			if (getVer < val) { getVer = val; printGetVer = ver; }
    		}    		
    		// Only a strictly newer version is announced; an equal or older one gives the
    		// not-found message.
    		if (thisVer < getVer) s.sendMessage(CfgVars.INF_UPDATES_FOUNDED.replace("{GET}", printGetVer).replace("{THIS}", printThisVer));
    		else s.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
    	});
	}
	
	/**
	 * Logs the notice and clears the plugin's own ISENABLE flag.
	 */
	public static void pluginDisable() {
		sendConsole(CfgVars.INF_PLUGIN_DISABLED);
		CfgVars.ISENABLE = false;
	}
}
