package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Factions 1.6's Board: the faction that owns each chunk; others are wilderness. */
public class Board {

	private static final Map<FLocation, Faction> owners = new HashMap<>();

	public static Faction getFactionAt(FLocation location) {
		return owners.getOrDefault(location, Faction.WILDERNESS);
	}

	public static void setFactionAt(Faction faction, FLocation location) {
		owners.put(location, faction);
	}
}
