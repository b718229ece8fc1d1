/*
 * Plugin entry that stops Factions land claims made while the claiming player stands inside listed
 * WorldGuard regions. onEnable requires WorldEdit and WorldGuard, picks one Factions hook and
 * registers it. Each hook's claim listener then calls handleClaimEvent, which sends the deny
 * message and returns false when a region id is listed under "regions". Players with the bypass
 * permission are always allowed.
 */
package com.gmail.falistos.WGNoFactionClaim;

import com.gmail.falistos.WGNoFactionClaim.hooks.FactionsHook;
import com.gmail.falistos.WGNoFactionClaim.hooks.FactionsUUIDHook;
import com.gmail.falistos.WGNoFactionClaim.hooks.IFactionsHook;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class WGNoFactionClaim extends JavaPlugin implements Listener {
	IFactionsHook factionsHook;
	@Override
    public void onEnable() {
		// Merges bundled defaults into the loaded config and writes config.yml when absent, so
		// "regions" and "deny-message" can be read later.
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();
		
		if (!getServer().getPluginManager().isPluginEnabled("WorldEdit")) {
            getLogger().severe("WorldEdit wasn't found, disabling");
            getPluginLoader().disablePlugin(this);
            return;
        }
		if (!getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
            getLogger().severe("WorldGuard wasn't found, disabling");
            getPluginLoader().disablePlugin(this);
            return;
        }
		FactionsHook factionsHook = new FactionsHook(this);
		FactionsUUIDHook factionsUUIDHook = new FactionsUUIDHook(this);
		
		// The MassiveCore hook is tried first because the UUID hook accepts any enabled plugin
		// named Factions, so trying it first would accept either variant.
		if ( factionsHook.isCompatible() ) {
			this.factionsHook = factionsHook;
		} else if ( factionsUUIDHook.isCompatible() ) {
			this.factionsHook = factionsUUIDHook;
		} else {
			getLogger().severe("No compatible Factions plugin found, disabling");
            getPluginLoader().disablePlugin(this);
            return;
		}
		
		// Registers the hook as a listener; without this no claim reaches handleClaimEvent.
		this.factionsHook.hook();
	}
	
	/**
	 * True allows the claim and false denies it. The check uses the player's own location, not the
	 * claimed chunk.
	 */
	public boolean handleClaimEvent(Player player) {
		if (player.hasPermission("wgnofactionclaim.bypass")) {
			return true;
		}
		// Ids match by exact string: with ["spawn"] listed, standing in region "spawn" denies the
		// claim.
		List<String> protectedRegions = this.getConfig().getStringList("regions");
		ApplicableRegionSet set = WGBukkit.getRegionManager(player.getLocation().getWorld()).getApplicableRegions(player.getLocation());
		
		
		// The loop stops at the first listed region, so the message is sent only once.
		for (ProtectedRegion region : set) {
			if ( protectedRegions.contains(region.getId()) )
			{
				// '&' codes become colours, so "&cNo" shows in red.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("deny-message")));
				return false;
			}
		} 
		return true;
	}
	
}
