/*
 * Base class for the Factions hooks, which keeps the plugin and declares isCompatible and hook;
 * onEnable calls them in that order.
 */
package com.gmail.falistos.WGNoFactionClaim.hooks;

import com.gmail.falistos.WGNoFactionClaim.WGNoFactionClaim;

import org.bukkit.event.Listener;

public abstract class IFactionsHook implements Listener {
	WGNoFactionClaim plugin;
	public IFactionsHook( WGNoFactionClaim plugin ) {
		this.plugin = plugin;
	}
	public WGNoFactionClaim getPlugin() {
		return plugin;
	}
	
	/**
	 * Must be checked before hook is called.
	 */
	public abstract boolean isCompatible();
	public abstract void hook();
}
