/*
 * Enforces per-player cooldowns on commands that players type, as a Bukkit plugin. On enable it
 * loads the config with defaults, builds one PlayerCommand per entry under "commands", starts a
 * repeating cleanup task, caches the unit names used in messages, and registers itself as a
 * listener. Each typed command is matched against the registered commands and against an entry
 * named "global". If either is on cooldown the command is cancelled with a message; otherwise both
 * cooldowns restart. The reload subcommand rebuilds the command list from the file, and a quitting
 * player's cooldowns are dropped.
 */
package com.gmail.falistos.CommandCooldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandCooldown extends JavaPlugin implements Listener {

	/**
	 * Filled in config key order and cleared on reload; getCommandObject returns the first match,
	 * so this order decides which entry wins when names overlap.
	 */
	private List<PlayerCommand> registeredCommands = new ArrayList<>();
	/**
	 * Id of the repeating cleanup task, kept so startCleanTask can cancel a running one before
	 * scheduling again.
	 */
	private int taskId;
	/**
	 * Display names for time units, read once at enable and passed to ReadableTimeConverter; the
	 * reload subcommand does not refresh them.
	 */
	private HashMap<ReadableTimeConverter.Unit, String> units = new HashMap<>();
	
	@Override
	public void onEnable() {
		// Defaults must be merged and the file written before reloadCommands reads the "commands"
		// section.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		reloadCommands();
		startCleanTask();
		units.put(ReadableTimeConverter.Unit.DAY,     getConfig().getString("messages.day"));
		units.put(ReadableTimeConverter.Unit.HOUR,    getConfig().getString("messages.hour"));
		units.put(ReadableTimeConverter.Unit.MINUTE,  getConfig().getString("messages.minute"));
		units.put(ReadableTimeConverter.Unit.SECOND,  getConfig().getString("messages.second"));
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	private void reloadCommands() {
		getRegisteredCommands().clear();
		ConfigurationSection section = getConfig().getConfigurationSection("commands");
		// Three shapes are accepted per command: a bare integer, an integer "cooldown", or a
		// "cooldown" section mapping permission keys to seconds; values are converted to
		// milliseconds.
		for(String command : section.getKeys(false)) {
			Map<String, Long> cooldown = new HashMap<>();
			// For example, "home: 30" yields {"default": 30000}.
			if(section.isInt(command)) cooldown.put("default", section.getLong(command) * 1000);
			else if(section.isInt(command + ".cooldown")) cooldown.put("default", section.getLong(command + ".cooldown") * 1000);
			else if(section.isConfigurationSection(command + ".cooldown")) {
				// A non-integer permission entry is skipped with a warning while the others still
				// load; the map must still contain "default" or registerCommand rejects the whole
				// command.
				ConfigurationSection cooldownSection = section.getConfigurationSection(command + ".cooldown");
				for(String permission : cooldownSection.getKeys(false)) {
					if(!cooldownSection.isInt(permission)) {
						this.getLogger().warning("Couldn't load command " + command + ": Permission cooldown " + permission + " is not an integer");
						continue;
					}
					cooldown.put(permission, cooldownSection.getLong(permission) * 1000);
				}
			}
			else {
				this.getLogger().warning("Couldn't load command " + command + ": No cooldowns defined");
				continue;
			}
			// Aliases come from ".linked"; when that key is absent the list is empty, so only the
			// main name matches.
			registerCommand(command, section.getStringList(command + ".linked"), cooldown);
		}
	}
	
	/**
	 * Requires a "default" entry because PlayerCommand.getCooldown starts from it.
	 */
	public void registerCommand(String command, List<String> linkedCommands, Map<String, Long> cooldown) {
		if(!cooldown.containsKey("default")) {
			this.getLogger().warning("Couldn't load command " + command + ": No default cooldown defined");
			return;
		}
		getRegisteredCommands().add(new PlayerCommand(command, linkedCommands, cooldown));
	}
	
	public List<PlayerCommand> getRegisteredCommands() {
		return registeredCommands;
	}
	
	/**
	 * The caller passes text already lowercased and stripped of its slash, so "home bed" matches a
	 * command named "home" but "homes" does not; returns null when nothing matches.
	 */
	public PlayerCommand getCommandObject(String command) {
		for(int i = 0; i < getRegisteredCommands().size(); i++) {
			List<String> commands = getRegisteredCommands().get(i).getCommands();
			for(int j = 0; j < commands.size(); j++) {
				String registered = commands.get(j);
				// A command matches when the typed text is one of its names, alone or followed by
				// arguments. The first registered command in config order wins.
				if(command.equals(registered) || command.startsWith(registered + " ")) return getRegisteredCommands().get(i);
			}
		}
		return null;
	}
	
	/**
	 * Runs on the main server thread after a 20-tick delay and then every 1200 ticks, which is
	 * about once a minute at 20 ticks per second.
	 */
	private void startCleanTask() {
		if(Bukkit.getServer().getScheduler().isCurrentlyRunning(taskId)) Bukkit.getServer().getScheduler().cancelTask(taskId);
		taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for(int i = 0; i < getRegisteredCommands().size(); i++) {
					getRegisteredCommands().get(i).cleanCooldowns();
				}
			}
		}, 20, 1200);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every branch returns true so Bukkit prints no usage text; false is returned only for
		// commands this plugin does not handle.
		if(cmd.getName().equalsIgnoreCase("commandcooldown")) {
			if(args.length == 0) {
				sender.sendMessage(ChatColor.RED + "/commandcooldown [reload|info]");
				return true;
			}
			else if(args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("commandcooldown.reload")) {
					// The file is reread before rebuilding, and the rebuilt PlayerCommand objects
					// start with empty player maps, so all current cooldowns are lost on reload.
					reloadConfig();
					reloadCommands();
					sender.sendMessage(ChatColor.GREEN + this.getName() + " version " + this.getDescription().getVersion() + " reloaded.");
				} else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.noPermission")));
				return true;
			}
			else if(args[0].equalsIgnoreCase("info")) {
				sender.sendMessage(ChatColor.GOLD + this.getName() + "\n" + ChatColor.GREEN + "Version " + this.getDescription().getVersion() + "\n" + ChatColor.LIGHT_PURPLE + "Created by Jordan Vale (jordan.vale@mail.example)");
				return true;
			}
			else {
				sender.sendMessage(ChatColor.RED + "/commandcooldown [reload|info]");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * LOWEST priority makes this handler run before other listeners, so a blocked command is
	 * cancelled early.
	 */
	@EventHandler(priority=EventPriority.LOWEST)
	public void onPlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		// "/Home Bed" becomes "home bed"; config names must therefore be lowercase and without the
		// slash.
		String command = event.getMessage().toLowerCase().substring(1);
		if(player.hasPermission("commandcooldown.bypass")) return;
		// Any entry with a name "global" acts as a shared cooldown that applies to every command
		// typed.
		PlayerCommand commandObject = getCommandObject(command), globalObject = getCommandObject("global");
		if(commandObject == null && globalObject == null) return;
		PlayerCommand appliedObject = null;
		// The command's own cooldown takes precedence for the message; the global one is consulted
		// only when the command's own is free.
		if(commandObject != null && commandObject.isOnCooldown(player)) appliedObject = commandObject;
		else if(globalObject != null && globalObject.isOnCooldown(player)) appliedObject = globalObject;
		if(appliedObject != null) {
			String timeleft = new ReadableTimeConverter(appliedObject.getTimeLeft(player), units).get();
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.onCooldown").replace("<timeleft>", timeleft).replace("<command>", command)));
			event.setCancelled(true);
		}
		else {
			// A permitted command restarts both its own and the global cooldown, so with a global
			// entry any command at all restarts the global one.
			if(commandObject != null) commandObject.resetCooldown(player);
			if(globalObject != null) globalObject.resetCooldown(player);
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Rejoining therefore starts with no cooldowns on any command.
		for(int i = 0; i < getRegisteredCommands().size(); i++) {
			getRegisteredCommands().get(i).removeCooldown(event.getPlayer());
		}
	}
	
}
