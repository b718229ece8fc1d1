package com.massivecraft.factions.entity;

import org.bukkit.entity.Player;

/** Stand-in for Factions 2's MPlayer: a player and whether their faction map updates itself. */
public class MPlayer {

	private final Player player;
	private boolean mapAutoUpdating = true;

	public MPlayer(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isMapAutoUpdating() {
		return mapAutoUpdating;
	}

	public void setMapAutoUpdating(boolean mapAutoUpdating) {
		this.mapAutoUpdating = mapAutoUpdating;
	}
}
