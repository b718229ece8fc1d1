package com.gmail.falistos.WGNoFactionClaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.falistos.WGNoFactionClaim.hooks.FactionsHook;
import com.gmail.falistos.WGNoFactionClaim.hooks.FactionsUUIDHook;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsChunksChange;
import com.massivecraft.factions.event.LandClaimEvent;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WGNoFactionClaimTest {

	static final String DENIED = "\u00a7cYou can't claim land in this region.";

	@TempDir
	File folder;
	Server server;
	PluginManager plugins;

	/** Starts with the outside plug-ins named, each "Name:version"; "spawn" is listed, "market" is not. */
	WGNoFactionClaim start(String... outside) throws Exception {
		// A new server per call, so each start begins with no plug-ins installed.
		server = new Server(folder);
		plugins = server.getPluginManager();
		for (String plugin : outside)
			plugins.install(plugin.split(":")[0], plugin.split(":")[1]);
		WGBukkit.getRegionManager(server.getWorld("world")).addRegion(new ProtectedCuboidRegion("spawn", new BlockVector(-10, 0, -10), new BlockVector(10, 255, 10)));
		WGBukkit.getRegionManager(server.getWorld("world")).addRegion(new ProtectedCuboidRegion("market", new BlockVector(100, 0, 100), new BlockVector(120, 255, 120)));
		return (WGNoFactionClaim) plugins.loadPlugin(getClass().getClassLoader());
	}

	@Test
	void enablesBesideWorldEditWorldGuardAndAFactions() throws Exception {
		// Missing any one of the three keeps the plugin disabled.
		assertFalse(start("WorldGuard:6.1", "Factions:2.8.5").isEnabled());
		assertFalse(start("WorldEdit:6.1", "Factions:2.8.5").isEnabled());
		assertFalse(start("WorldEdit:6.1", "WorldGuard:6.1").isEnabled());
		assertInstanceOf(FactionsHook.class, start("WorldEdit:6.1", "WorldGuard:6.1", "Factions:2.8.5").factionsHook);
		assertInstanceOf(FactionsUUIDHook.class, start("WorldEdit:6.1", "WorldGuard:6.1", "Factions:1.6.9.5-U0.2.1").factionsHook);
	}

	/**
	 * The chunk claimed is always 0,0; the result changes with where the player stands, as moving
	 * alice shows. The assertEquals requires a cancelled claim to switch off map auto-updating and
	 * an allowed one to leave it on.
	 */
	boolean claim(Player player) {
		MPlayer mPlayer = new MPlayer(player);
		boolean cancelled = plugins.callEvent(new EventFactionsChunksChange(mPlayer, Set.of(new PS(server.getWorld("world"), 0, 0)))).isCancelled();
		assertEquals(cancelled, !mPlayer.isMapAutoUpdating());
		return cancelled;
	}

	@Test
	void massiveCoreClaimsInAListedRegionAreDenied() throws Exception {
		start("WorldEdit:6.1", "WorldGuard:6.1", "Factions:2.8.5");
		Player alice = server.join("alice");
		assertTrue(claim(alice));
		// The denial is the only message alice receives.
		assertEquals(List.of(DENIED), alice.getMessages());

		alice.teleport(new Location(server.getWorld("world"), 110, 64, 110));
		assertFalse(claim(alice), "an unlisted region");
		alice.teleport(new Location(server.getWorld("world"), 50, 64, 50));
		assertFalse(claim(alice), "no region");

		Player admin = server.join("admin");
		admin.addPermission("wgnofactionclaim.bypass");
		assertFalse(claim(admin));
	}

	@Test
	void factionsUUIDClaimsInAListedRegionAreDenied() throws Exception {
		start("WorldEdit:6.1", "WorldGuard:6.1", "Factions:1.6.9.5-U0.2.1");
		Player alice = server.join("alice");
		// This event carries no chunk; alice has not moved, so she stands in spawn.
		assertTrue(plugins.callEvent(new LandClaimEvent(new FPlayer(alice))).isCancelled());
		assertEquals(List.of(DENIED), alice.getMessages());
		alice.teleport(new Location(server.getWorld("world"), 110, 64, 110));
		assertFalse(plugins.callEvent(new LandClaimEvent(new FPlayer(alice))).isCancelled());
		// Back inside spawn, only the bypass permission lets the claim pass.
		alice.teleport(new Location(server.getWorld("world"), 0, 64, 0));
		alice.addPermission("wgnofactionclaim.bypass");
		assertFalse(plugins.callEvent(new LandClaimEvent(new FPlayer(alice))).isCancelled());
	}
}
