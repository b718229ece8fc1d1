package org.bukkit;

import org.bukkit.util.Vector;

/** Stand-in for Bukkit's Location: a point (its block coordinates from Vector) in a world. */
public class Location extends Vector {

	private final World world;

	public Location(World world, double x, double y, double z) {
		super(x, y, z);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
