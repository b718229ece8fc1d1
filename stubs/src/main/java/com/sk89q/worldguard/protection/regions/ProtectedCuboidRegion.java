package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

/** Stand-in for WorldGuard 6's ProtectedCuboidRegion: the cuboid between two corners in any order. */
public class ProtectedCuboidRegion extends ProtectedRegion {

	public ProtectedCuboidRegion(String id, BlockVector pt1, BlockVector pt2) {
		super(id, new BlockVector(Math.min(pt1.getBlockX(), pt2.getBlockX()), Math.min(pt1.getBlockY(), pt2.getBlockY()),
				Math.min(pt1.getBlockZ(), pt2.getBlockZ())),
				new BlockVector(Math.max(pt1.getBlockX(), pt2.getBlockX()), Math.max(pt1.getBlockY(), pt2.getBlockY()),
						Math.max(pt1.getBlockZ(), pt2.getBlockZ())));
	}
}
