package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * Stand-in for Bukkit's Plugin, a plain class here: JavaPlugin extends it, and an outside plug-in
 * installed by name and version (Factions, WorldEdit, WorldGuard) is a bare instance of it.
 */
public class Plugin {

	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	boolean enabled;

	void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		this.dataFolder = new File(server.getWorldContainer(), "plugins/" + description.getName());
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public String getName() {
		return description.getName();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
