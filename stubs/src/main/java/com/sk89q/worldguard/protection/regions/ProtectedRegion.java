package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

/** Stand-in for WorldGuard 6's ProtectedRegion: an id and the blocks between two corners. */
public abstract class ProtectedRegion {

	private final String id;
	private final BlockVector min, max;

	protected ProtectedRegion(String id, BlockVector min, BlockVector max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	public String getId() {
		return id;
	}

	public boolean contains(int x, int y, int z) {
		return x >= min.getBlockX() && x <= max.getBlockX() && y >= min.getBlockY() && y <= max.getBlockY()
				&& z >= min.getBlockZ() && z <= max.getBlockZ();
	}

	/** Whether the two share a block. */
	public boolean intersects(ProtectedRegion other) {
		return other.min.getBlockX() <= max.getBlockX() && min.getBlockX() <= other.max.getBlockX()
				&& other.min.getBlockY() <= max.getBlockY() && min.getBlockY() <= other.max.getBlockY()
				&& other.min.getBlockZ() <= max.getBlockZ() && min.getBlockZ() <= other.max.getBlockZ();
	}
}
