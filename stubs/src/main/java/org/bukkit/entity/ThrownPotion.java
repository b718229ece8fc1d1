package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for Bukkit's ThrownPotion. */
public class ThrownPotion extends Projectile {

	public ThrownPotion(Location location, LivingEntity shooter) {
		super(location, shooter);
	}
}
