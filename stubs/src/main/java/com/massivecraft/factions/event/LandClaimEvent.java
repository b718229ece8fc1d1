package com.massivecraft.factions.event;

import org.bukkit.event.Event;

import com.massivecraft.factions.FPlayer;

/** Stand-in for FactionsUUID's LandClaimEvent: a player claims the land they stand on. */
public class LandClaimEvent extends Event {

	private final FPlayer fPlayer;

	public LandClaimEvent(FPlayer fPlayer) {
		this.fPlayer = fPlayer;
	}

	public FPlayer getfPlayer() {
		return fPlayer;
	}
}
