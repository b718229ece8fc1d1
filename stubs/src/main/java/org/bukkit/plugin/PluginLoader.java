package org.bukkit.plugin;

/** Stand-in for Bukkit's PluginLoader; the plug-in manager does its part. */
public interface PluginLoader {

	void disablePlugin(Plugin plugin);
}
