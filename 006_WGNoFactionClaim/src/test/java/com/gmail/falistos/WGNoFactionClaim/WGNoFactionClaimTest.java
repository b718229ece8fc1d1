/*
 * Checks that a Factions 2 claim is cancelled when any claimed chunk overlaps a listed WorldGuard
 * region. No outside plug-ins are installed, and both regions exist before the plugin loads.
 */
package com.gmail.falistos.WGNoFactionClaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsChunksChange;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WGNoFactionClaimTest {

	@TempDir
	File folder;

	@Test
	void claimsOfChunksOverlappingAListedRegionAreDenied() throws Exception {
		Server server = new Server(folder);
		World world = server.getWorld("world");
		// "spawn" spans chunks -3 and -2 on x (blocks -48 to -17) at chunk 0 on z; "market" is not listed.
		WGBukkit.getRegionManager(world).addRegion(new ProtectedCuboidRegion("spawn", new BlockVector(-40, 60, 5), new BlockVector(-20, 70, 10)));
		// market lies in chunk 5,5 (80 >> 4 and 90 >> 4), so claiming 5,5 overlaps it and still
		// passes because it is not listed.
		WGBukkit.getRegionManager(world).addRegion(new ProtectedCuboidRegion("market", new BlockVector(80, 60, 80), new BlockVector(90, 70, 90)));
		server.getPluginManager().loadPlugin(getClass().getClassLoader());
		Player alice = server.join("alice"), admin = server.join("admin");
		admin.addPermission("wgnofactionclaim.bypass");

		MPlayer claimer = new MPlayer(alice);
		// One overlapping chunk among the three cancels the whole set.
		assertTrue(server.getPluginManager().callEvent(new EventFactionsChunksChange(claimer,
				Set.of(new PS(world, 5, 5), new PS(world, -3, 0), new PS(world, -2, 0)))).isCancelled());
		assertEquals(List.of("\u00a7cYou can't claim land in this region."), alice.getMessages());
		assertFalse(claimer.isMapAutoUpdating());

		// Chunk -1 covers x -16 to -1 and chunk -4 covers -64 to -49, both beside spawn; z chunk 1
		// covers 16 to 31, past spawn's z 5 to 10.
		for (PS clear : List.of(new PS(world, -1, 0), new PS(world, -3, 1), new PS(world, -4, 0), new PS(world, 5, 5)))
			assertFalse(server.getPluginManager().callEvent(new EventFactionsChunksChange(new MPlayer(alice), Set.of(clear))).isCancelled());
		// Allowed claims send no message.
		assertEquals(1, alice.getMessages().size());
		assertFalse(server.getPluginManager().callEvent(new EventFactionsChunksChange(new MPlayer(admin), Set.of(new PS(world, -3, 0)))).isCancelled());
	}
}
