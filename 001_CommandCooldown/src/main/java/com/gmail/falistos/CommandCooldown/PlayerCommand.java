/*
 * Holds one configured command: its main name, its aliases, cooldown lengths in milliseconds keyed
 * by permission, and each player's expiry time keyed by UUID. resetCooldown stores the current
 * time plus the player's cooldown. isOnCooldown compares that expiry with the clock and drops
 * entries that have passed, and getTimeLeft derives the remaining milliseconds from it.
 * cleanCooldowns prunes expired entries for players who are offline.
 */
package com.gmail.falistos.CommandCooldown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerCommand {

	private String command;
	private List<String> linkedCommands;
	private Map<String, Long> cooldowns;
	/**
	 * Values are expiry timestamps in epoch milliseconds, not start times.
	 */
	private Map<UUID, Long> playerCooldowns = new HashMap<>();
	
	public PlayerCommand(String command, List<String> linkedCommands, Map<String, Long> cooldowns) {
		this.command = command;
		this.linkedCommands = linkedCommands;
		this.cooldowns = cooldowns;
	}
	
	public String getMainCommand() {
		return command;
	}
	
	public List<String> getLinkedCommands() {
		return linkedCommands;
	}
	
	/**
	 * Builds a new list on each call, with aliases first and the main name last.
	 */
	public List<String> getCommands() {
		List<String> list = new ArrayList<>(getLinkedCommands());
		list.add(getMainCommand());
		return list;
	}
	
	/**
	 * Substring test on each name: "ho" is contained in "home".
	 */
	public boolean contains(String command) {
		List<String> commands = getCommands();
		for(int i = 0; i < commands.size(); i++) {
			if(commands.get(i).contains(command)) return true;
		}
		return false;
	}
	
	public Map<String, Long> getPermissionCooldowns() {
		return cooldowns;
	}
	
	public Long getDefaultCooldown() {
		return getPermissionCooldowns().get("default");
	}
	
	/**
	 * Starts at the default and takes the smallest value whose permission
	 * "commandcooldown.permission.<key>" the player holds, so an entry longer than the default is
	 * never chosen. With default 60000, vip 30000 and mod 10000 and both permissions, the result
	 * is 10000.
	 */
	public Long getCooldown(Player player) {
		Iterator<Map.Entry<String, Long>> iterator = getPermissionCooldowns().entrySet().iterator();
		Long cooldown = getDefaultCooldown();
		while(iterator.hasNext()) {
			Map.Entry<String, Long> entry = iterator.next();
			if(entry.getValue() < cooldown)
				if(player.hasPermission("commandcooldown.permission." + entry.getKey()))
					cooldown = entry.getValue();
		}
		return cooldown;
	}
	
	public Map<UUID, Long> getCooldowns() {
		return playerCooldowns;
	}
	
	public Long getTime(Player player) {
		if(getCooldowns().containsKey(player.getUniqueId())) return getCooldowns().get(player.getUniqueId());
		return null;
	}
	
	public Long getTimeLeft(Player player) {
		if(!isOnCooldown(player)) return null;
		// isOnCooldown guarantees now <= expiry here, so the result is zero or positive.
		return getTime(player) - System.currentTimeMillis();
	}
	
	public boolean isOnCooldown(Player player) {
		if(getTime(player) != null) {
			// The check is inclusive; an expired entry is removed as a side effect, so this query
			// mutates the map.
			if(System.currentTimeMillis() <= getTime(player)) return true;
			else removeCooldown(player);
		}
		return false;
	}
	
	public void resetCooldown(Player player) {
		// Permissions are evaluated at reset time, so later permission changes affect only the
		// next reset.
		getCooldowns().put(player.getUniqueId(), System.currentTimeMillis() + getCooldown(player));
	}
	
	public void removeCooldown(Player player) {
		if(getCooldowns().containsKey(player.getUniqueId())) getCooldowns().remove(player.getUniqueId());
	}
	
	public void cleanCooldowns() {
		// Iterates over a copy of the keys so that removing entries does not throw
		// ConcurrentModificationException.
		for(UUID uuid : new ArrayList<>(getCooldowns().keySet())) {
			Player player = Bukkit.getPlayer(uuid);
			// Entries for online players are kept here; their expired entries are dropped when
			// isOnCooldown next checks them.
			if(player != null && player.isOnline()) continue;
			else {
				if(System.currentTimeMillis() <= getCooldowns().get(uuid)) continue;
				else getCooldowns().remove(uuid);
			}
		}
	}
	
}
