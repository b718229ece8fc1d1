/*
 * Fallback hook for FactionsUUID that registers itself as a listener and cancels land-claim events
 * denied by handleClaimEvent.
 */
package com.gmail.falistos.WGNoFactionClaim.hooks;

import com.gmail.falistos.WGNoFactionClaim.WGNoFactionClaim;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.event.LandClaimEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;

public class FactionsUUIDHook extends IFactionsHook {
	public FactionsUUIDHook(WGNoFactionClaim plugin) {
		super(plugin);
	}

	@Override
	public boolean isCompatible() {
		// No version check is made, so this hook is only safe to pick after FactionsHook has been
		// rejected.
		return Bukkit.getPluginManager().isPluginEnabled("Factions");
	}

	@Override
	public void hook() {
		this.getPlugin().getServer().getPluginManager().registerEvents(this, this.getPlugin());
		this.getPlugin().getLogger().info("Hooked with FactionsUUID");
	}
	
	@EventHandler
	public void onFactionClaim( LandClaimEvent event ) {
		FPlayer fPlayer = event.getfPlayer();
		Player player = fPlayer.getPlayer();
		
		if (!this.getPlugin().handleClaimEvent(player)) {
			// Cancelling here blocks the claim for the player standing in a listed region.
			event.setCancelled(true);
		}
	}

}
