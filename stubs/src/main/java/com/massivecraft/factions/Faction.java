package com.massivecraft.factions;

/** Stand-in for Factions 1.6's Faction: a tag; the WarZone and the wilderness are factions too. */
public class Faction {

	public static final Faction WILDERNESS = new Faction("Wilderness"), WARZONE = new Faction("WarZone");

	private final String tag;

	public Faction(String tag) {
		this.tag = tag;
	}

	public boolean isWarZone() {
		return tag.equals("WarZone");
	}
}
