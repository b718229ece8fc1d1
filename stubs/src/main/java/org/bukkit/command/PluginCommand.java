/*
 * An executor of null is kept as null; Bukkit falls back to the owning plugin.
 */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's PluginCommand: a command from a plugin.yml, run by its executor. */
public class PluginCommand extends Command {

	private final Plugin plugin;
	private final String permission;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin plugin, String permission, CommandExecutor executor) {
		super(name);
		this.plugin = plugin;
		this.permission = permission;
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public String getPermission() {
		return permission;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
