/*
 * Plugin entry point that checks for Factions 1.6, loads the config, registers FFWListener and
 * fills the stuff list with weapon and armor type ids. It owns the state the listener reads: a
 * player is stuffed when a listed id is in the inventory or armor slots, and unprotected while
 * their name is a key of the timer map. A player may pick up items while on the pickup list.
 * removeNoStuffProtection schedules an FFWTask, records it in the map and enables pickup.
 * restoreNoStuffProtection runs from that task or on death, and clears both.
 */
package com.gmail.falistos.FactionsFairWarzone;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class FactionsFairWarzone extends JavaPlugin {

	public String prefix = ChatColor.RED + "[" + ChatColor.GOLD + "FactionsFair" + ChatColor.RED + "] " + ChatColor.GREEN;
	
	private FileConfiguration config;
	
	/* global variables */
	public List<Integer> stuffList = new ArrayList<Integer>();
	/**
	 * Maps a player name to the id of the task that will restore protection; having a key is what
	 * makes a player unprotected.
	 */
	private Map<String, Integer> noStuffCanGetDamagePlayer = new HashMap<String, Integer>();
	/**
	 * Holds Player objects, so membership follows Player equality, not the name used by the timer
	 * map.
	 */
	public List<Player> noStuffCanPickupItems = new ArrayList<Player>();

	public void reload() {
		reloadConfig();
		saveConfigFile();
	}

	public void saveConfigFile() {
		File cfile = new File(getDataFolder(), "config.yml");
		// Defaults are written only when config.yml is missing, then the file is reread so config
		// matches disk.
		if (!cfile.exists()) {
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();
			this.getLogger().info(
					"[FactionsFairWarzone] Creation of default config file");
		}
		reloadConfig();
		config = getConfig();
	}

	@Override
	public void onEnable() {
		/*
		 * Checking the Factions in the plugin dir
		 */
		if (Bukkit.getPluginManager().getPlugin("Factions") == null) {
			this.getLogger()
					.severe("[FactionsFairWarzone] IMPORTANT: Factions was not found, this plugin may not work!");
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		
		/*
		 * Checking the Factions version
		 */
		String factionsVersion = getServer().getPluginManager().getPlugin("Factions").getDescription().getVersion();
		// A substring test, so any version string containing "1.6" passes.
		if ( !factionsVersion.contains("1.6") ) {
			this.getLogger()
					.severe("[FactionsFairWarzone] IMPORTANT: Factions version is not 1.6 branch, this plugin may not work!");
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		
		// removeNoStuffProtection reads attackableTime from this object, which saveConfigFile
		// replaces once the defaults are written, here and in reload().
		config = YamlConfiguration.loadConfiguration(new File(this.getDataFolder()
				+ File.separator + "config.yml"));
		// Config is loaded before the listener is registered, so handlers reaching
		// removeNoStuffProtection find it set.
		saveConfigFile();
		getServer().getPluginManager()
				.registerEvents(new FFWListener(this), this);
		this.getLogger().info("[FactionsFairWarzone] Enabled");
		
		/* Stuff list */
		stuffList.add(Material.DIAMOND_SWORD.getId());
		stuffList.add(Material.IRON_SWORD.getId());
		stuffList.add(Material.STONE_SWORD.getId());
		stuffList.add(Material.GOLD_SWORD.getId());
		stuffList.add(Material.WOOD_SWORD.getId());
		stuffList.add(Material.DIAMOND_AXE.getId());
		stuffList.add(Material.IRON_AXE.getId());
		stuffList.add(Material.STONE_AXE.getId());
		stuffList.add(Material.GOLD_AXE.getId());
		stuffList.add(Material.WOOD_AXE.getId());
		stuffList.add(Material.BOW.getId());
		stuffList.add(Material.DIAMOND_HELMET.getId());
		stuffList.add(Material.DIAMOND_CHESTPLATE.getId());
		stuffList.add(Material.DIAMOND_LEGGINGS.getId());
		stuffList.add(Material.DIAMOND_BOOTS.getId());
		stuffList.add(Material.IRON_HELMET.getId());
		stuffList.add(Material.IRON_CHESTPLATE.getId());
		stuffList.add(Material.IRON_LEGGINGS.getId());
		stuffList.add(Material.IRON_BOOTS.getId());
		stuffList.add(Material.GOLD_HELMET.getId());
		stuffList.add(Material.GOLD_CHESTPLATE.getId());
		stuffList.add(Material.GOLD_LEGGINGS.getId());
		stuffList.add(Material.GOLD_BOOTS.getId());
		stuffList.add(Material.LEATHER_HELMET.getId());
		stuffList.add(Material.LEATHER_CHESTPLATE.getId());
		stuffList.add(Material.LEATHER_LEGGINGS.getId());
		stuffList.add(Material.LEATHER_BOOTS.getId());
	}

	@Override
	public void onDisable() {
	}

	public boolean isStuffed(Player player) {
		PlayerInventory pInv = player.getInventory();
		boolean isStuffed = false;
		
		for (Integer idItem : stuffList) {
			// contains(int) searches the inventory contents; each armor slot is checked separately
			// with a null guard for an empty slot, and the first match ends the loop.
			if(pInv.contains(idItem)
			|| pInv.getHelmet() != null && pInv.getHelmet().getTypeId() == idItem
			|| pInv.getChestplate() != null && pInv.getChestplate().getTypeId() == idItem
			|| pInv.getLeggings() != null && pInv.getLeggings().getTypeId() == idItem
			|| pInv.getBoots() != null && pInv.getBoots().getTypeId() == idItem) {
				isStuffed = true;
				break;
			}
		}
		return isStuffed;
	}

	/*
	 * No stuffed can't pickup weapons while beeing in WarZone
	 */
	public boolean canPickupItems(Player player) {
		if (noStuffCanPickupItems.contains(player))
			return true;
		else
			return false;
	}

	/*
	 * /pickup Command to enable or disable pickup for no-stuffed players
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String label, final String[] args) {
		// Returning false for other commands or a non-player sender lets Bukkit show the command's
		// usage.
		if (cmd.getName().equalsIgnoreCase("pickup") && sender instanceof Player) {
			togglePickupItems((Player) sender);
			return true;
		}
		return false;
	}

	public void togglePickupItems(Player player) {
		/* command only for warzone */
		FLocation loc = new FLocation(player.getLocation());
	    if (!Board.getFactionAt(loc).isWarZone()) {
	    	player.sendMessage( prefix + ChatColor.AQUA
	    			+ "This command is only available in WarZone");
	    	return;
	    }
	    
		/* comand only for no-stuffed players */
		if ( isStuffed(player) ) {
			player.sendMessage( prefix + ChatColor.AQUA
					+ "This command is only available to no-stuffed players");
	    	return;
		}
		
	    /* switching pickup state */
		if (!canPickupItems(player)) {
			enablePickupItems(player);
			player.sendMessage( prefix + ChatColor.GREEN
					+ "You can now pick up items on ground.");
		} else {
			disablePickupItems(player);
			player.sendMessage(prefix + ChatColor.GREEN
					+ "You can't pick up items on ground anymore");
		}		
	}

	/* Remove player to the no stuffed who can pickup Items */
	public void disablePickupItems(Player player) {
		// Both guards keep the list free of duplicates and skip removing an absent player.
		if (canPickupItems(player))
			noStuffCanPickupItems.remove(player);
	}

	/* Add player to the no stuffed who can pickup Items */
	public void enablePickupItems(Player player) {
		if (!canPickupItems(player))
			noStuffCanPickupItems.add(player);
	}

	/*
	 * Disable protection for player. To re active it we have to launch the scheduler
	 * for the time in config attackableTime
	 */
	public void removeNoStuffProtection(Player player, Player target) {
		// A repeat removal cancels the pending restore and schedules a fresh one, restarting the
		// full delay; the warning is sent only on the first removal.
		if (noStuffCanGetDamagePlayer.containsKey(player.getName())) {
			Bukkit.getScheduler().cancelTask(
					noStuffCanGetDamagePlayer.get(player.getName()));
			noStuffCanGetDamagePlayer.remove(player.getName());
		} else {
			player.sendMessage( prefix + ChatColor.RED
					+ "You are not protected anymore!");
		}
		// A missing or zero attackableTime falls back to 10 seconds; seconds times 20 ticks gives
		// a delay of 200 ticks.
		int atkTime = config.getInt("attackableTime");
		if (atkTime == 0)
			atkTime = 10;
		
		/* adding scheduler */
		BukkitTask schedule = Bukkit.getScheduler()
				.runTaskLater(this, new FFWTask(this, player), atkTime * 20);
		
		/* registering the schedule in the hashmap */
		noStuffCanGetDamagePlayer.put(player.getName(), schedule.getTaskId());
		// Losing protection also lifts the pickup restriction.
		enablePickupItems(player);
	}

	/* re activing protection for protected player */
	public void restoreNoStuffProtection(Player player) {
		// Does nothing for a player who is still protected.
		if (noStuffCanGetDamagePlayer.containsKey(player.getName())) {
			// When FFWTask calls this, its task is already running, not queued, so nothing is
			// cancelled; on death the pending task is cancelled here.
			if(Bukkit.getScheduler().isQueued(noStuffCanGetDamagePlayer.get(player.getName()))){
				Bukkit.getScheduler().cancelTask(
					noStuffCanGetDamagePlayer.get(player.getName()));
			}
			noStuffCanGetDamagePlayer.remove(player.getName());
			// Pickup is withdrawn with the timer, including pickup the player enabled earlier with
			// /pickup.
			disablePickupItems(player);
			player.sendMessage(prefix + ChatColor.GREEN + "Your are protected again");
		}
	}

	/*
	 * Return false while the player's protection is removed
	 */
	public boolean isProtected(Player player) {
		if (noStuffCanGetDamagePlayer.containsKey(player.getName()))
			return false;
		else
			return true;
	}

}
