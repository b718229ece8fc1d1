package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

/**
 * Stand-in for Bukkit's JavaPlugin: config.yml in the data folder, with the jar's config.yml as
 * defaults, and the plug-in's commands.
 */
public class JavaPlugin extends Plugin implements CommandExecutor {

	private FileConfiguration config;

	private File getConfigFile() {
		return new File(getDataFolder(), "config.yml");
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(getConfigFile());
		try (InputStream defaults = getResource("config.yml")) {
			if (defaults != null)
				config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Writes the jar's config.yml when the data folder has none. */
	public void saveDefaultConfig() {
		if (getConfigFile().exists())
			return;
		try (InputStream defaults = getResource("config.yml")) {
			getDataFolder().mkdirs();
			Files.copy(defaults, getConfigFile().toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			getLogger().severe("Could not save config to " + getConfigFile() + ": " + e);
		}
	}

	/**
	 * The server's plugin manager is handed back as the loader, unlike Bukkit, where this gives
	 * the loader that loaded the plug-in.
	 */
	public PluginLoader getPluginLoader() {
		return getServer().getPluginManager();
	}

	public PluginCommand getCommand(String name) {
		PluginCommand command = getServer().getPluginManager().getCommand(name);
		return command != null && command.getPlugin() == this ? command : null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
