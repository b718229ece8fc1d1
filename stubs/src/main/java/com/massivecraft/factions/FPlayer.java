package com.massivecraft.factions;

import org.bukkit.entity.Player;

/** Stand-in for FactionsUUID's FPlayer. */
public class FPlayer {

	private final Player player;

	public FPlayer(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
