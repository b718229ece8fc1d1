/*
 * Defines a box of whole blocks in one world that sends a player to a named server. The
 * constructor reorders the two corners so vec1 holds the lowest value on each axis and vec2 the
 * highest, which lets contains check each coordinate as a plain inclusive range, and teleport
 * hands the player and destination to BungeeUtils through the plugin singleton.
 */
package com.gmail.falistos.SimpleBungeePortals;

import com.gmail.falistos.utils.BungeeUtils;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Portal {

	private Vector vec1;
	private Vector vec2;

	private String destination;
	private World world;

	public Portal(String destination, World world, Vector vec1, Vector vec2) {

		this.destination = destination;
		this.world = world;

		// Corners may come in any order; for example (5,70,-3) and (1,64,2) become min (1,64,-3)
		// and max (5,70,2).
		int x1 = Math.min(vec1.getBlockX(), vec2.getBlockX());
		int y1 = Math.min(vec1.getBlockY(), vec2.getBlockY());
		int z1 = Math.min(vec1.getBlockZ(), vec2.getBlockZ());

		int x2 = Math.max(vec1.getBlockX(), vec2.getBlockX());
		int y2 = Math.max(vec1.getBlockY(), vec2.getBlockY());
		int z2 = Math.max(vec1.getBlockZ(), vec2.getBlockZ());

		this.vec1 = new Vector(x1, y1, z1);
		this.vec2 = new Vector(x2, y2, z2);
	}

	public boolean contains(Location loc) {

		// Worlds are compared by reference, so a location in any other world is never inside.
		if (loc.getWorld() != this.getWorld())
			return false;

		// Both bounds are inclusive, so a portal whose two corners are equal still contains that
		// one block.
		if (loc.getBlockX() >= vec1.getBlockX() && loc.getBlockX() <= vec2.getBlockX() &&
				loc.getBlockY() >= vec1.getBlockY() && loc.getBlockY() <= vec2.getBlockY() &&
				loc.getBlockZ() >= vec1.getBlockZ() && loc.getBlockZ() <= vec2.getBlockZ())
			return true;

		return false;
	}

	public World getWorld() {

		return this.world;
	}

	public String getDestination() {

		return this.destination;
	}

	public void teleport(Player player) {

		BungeeUtils.teleportToServer(SimpleBungeePortals.get(), player, getDestination());
	}
}
