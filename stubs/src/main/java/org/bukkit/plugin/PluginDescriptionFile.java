package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** Stand-in for Bukkit's PluginDescriptionFile: name, main class, version and commands of a plugin.yml. */
public class PluginDescriptionFile {

	private final String name, version, main;
	/** Each command's name, and the permission it declares or null. */
	private final Map<String, String> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	public PluginDescriptionFile(InputStream pluginYml) {
		this(YamlConfiguration.loadConfiguration(pluginYml));
	}

	private PluginDescriptionFile(YamlConfiguration yml) {
		// A missing name, version or main gives null here; Bukkit rejects such a plugin.yml with
		// InvalidDescriptionException.
		this(yml.getString("name"), yml.getString("version"), yml.getString("main"));
		ConfigurationSection section = yml.getConfigurationSection("commands");
		if (section != null)
			for (String command : section.getKeys(false))
				commands.put(command, section.getString(command + ".permission"));
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, String> getCommands() {
		return commands;
	}
}
