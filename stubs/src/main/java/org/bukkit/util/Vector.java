package org.bukkit.util;

/** Stand-in for Bukkit's Vector: three coordinates. */
public class Vector {

	/**
	 * Final, unlike Bukkit's Vector, which is mutable.
	 */
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector(int x, int y, int z) {
		this((double) x, y, z);
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}
}
