package com.sk89q.worldedit;

import org.bukkit.util.Vector;

/** Stand-in for WorldEdit 6's BlockVector: a block position (on Bukkit's Vector here). */
public class BlockVector extends Vector {

	public BlockVector(int x, int y, int z) {
		super(x, y, z);
	}
}
