/*
 * Hook for the MassiveCore build of Factions. It accepts that plugin only if its version, read as
 * a number, reaches MINIMUM_VERSION. Once hooked, it listens for chunk-change events and cancels
 * each one the plugin denies.
 */
package com.gmail.falistos.WGNoFactionClaim.hooks;

import com.gmail.falistos.WGNoFactionClaim.WGNoFactionClaim;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsChunksChange;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.plugin.Plugin;

public class FactionsHook  extends IFactionsHook {
	/**
	 * The threshold is compared with the dot-stripped version, not a semantic version.
	 */
	private static int MINIMUM_VERSION = 285;
	public FactionsHook(WGNoFactionClaim plugin) {
		super(plugin);
	}

	@Override
	public boolean isCompatible() {
		if ( Bukkit.getPluginManager().isPluginEnabled("Factions")) {
			Plugin hookPlugin = Bukkit.getPluginManager().getPlugin("Factions");
			String version = hookPlugin.getDescription().getVersion();
			// Compare the version with its dots removed as a plain number
			version = version.replace(".", "");
			int versionInt = 0;
			try {
				// "2.8.5" becomes 285 and passes. "2.8.5-SNAPSHOT" fails to parse, so the method
				// returns false.
				versionInt = Integer.parseInt(version);
			} catch ( Exception exception ) {
				return false;
			}
			
			if ( versionInt >= MINIMUM_VERSION ) {
				return true;
			}
		}	
		return false;
	}

	@Override
	public void hook() {
		this.getPlugin().getServer().getPluginManager().registerEvents(this, this.getPlugin());
		this.getPlugin().getLogger().info("Hooked with Factions-MassiveCore");
	}
	
	@EventHandler
	public void onFactionClaim( EventFactionsChunksChange event ) {
		MPlayer mPlayer = event.getMPlayer();
		Player player = mPlayer.getPlayer();
		
		if (!this.getPlugin().handleClaimEvent(player)) {
			event.setCancelled(true);
			// A denied claim also switches off this player's map auto-updating.
			mPlayer.setMapAutoUpdating(false);
		}
	}
}
