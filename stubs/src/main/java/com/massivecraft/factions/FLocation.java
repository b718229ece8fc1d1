package com.massivecraft.factions;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for Factions 1.6's FLocation: a world and a chunk. */
public record FLocation(World world, int x, int z) {

	public FLocation(Location location) {
		this(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}
}
