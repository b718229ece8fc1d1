package com.massivecraft.massivecore.ps;

import org.bukkit.World;

/** Stand-in for MassiveCore's PS, as a chunk: a world and chunk coordinates. */
public class PS {

	private final World world;
	private final int chunkX, chunkZ;

	public PS(World world, int chunkX, int chunkZ) {
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	public World asBukkitWorld() {
		return world;
	}

	public int getChunkX() {
		return chunkX;
	}

	public int getChunkZ() {
		return chunkZ;
	}
}
