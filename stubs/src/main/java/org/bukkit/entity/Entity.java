package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for Bukkit's Entity: a location, and whether it was removed. */
public class Entity {

	private Location location;
	private boolean dead;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
