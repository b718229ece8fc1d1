package com.gmail.falistos.FactionsFairWarzone;

import org.bukkit.entity.Player;

/*
 * Restores the protection of a no-stuffed player
 * once the attackable time has elapsed
 */
public class FFWTask implements Runnable {
	
	private FactionsFairWarzone plugin;
	private Player player;
	
	public FFWTask (FactionsFairWarzone plugin, Player player) {
		this.plugin = plugin;
		this.player = player;
	}

	@Override
	public void run() {
		// Runs once attackableTime has passed. A new hit cancels this task, so it never runs
		// early.
		plugin.restoreNoStuffProtection(player);
	}
}
