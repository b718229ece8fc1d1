package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/** Stand-in for WorldGuard 6's RegionManager: one world's regions. */
public class RegionManager {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		regions.add(region);
	}

	/** The regions that contain this block. */
	public ApplicableRegionSet getApplicableRegions(Location location) {
		return select(region -> region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
	}

	/** The regions that overlap this one. */
	public ApplicableRegionSet getApplicableRegions(ProtectedRegion query) {
		return select(region -> region.intersects(query));
	}

	private ApplicableRegionSet select(Predicate<ProtectedRegion> test) {
		return new ApplicableRegionSet(regions.stream().filter(test).toList());
	}
}
