package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for Bukkit's Arrow. */
public class Arrow extends Projectile {

	public Arrow(Location location, LivingEntity shooter) {
		super(location, shooter);
	}
}
