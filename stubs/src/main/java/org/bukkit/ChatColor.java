package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours the plug-ins use, as section-sign codes. */
public enum ChatColor {
	RED('c'), GREEN('a'), GOLD('6'), AQUA('b'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altColorChar followed by a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
