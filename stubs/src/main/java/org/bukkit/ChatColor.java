// Stand-in for the Bukkit API's org.bukkit.ChatColor: only the colour code translation.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	;

	/** The alternate character followed by a colour or format code becomes the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orx])", "\u00A7");
	}
}
