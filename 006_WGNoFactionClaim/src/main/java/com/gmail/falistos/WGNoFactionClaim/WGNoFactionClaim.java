/*
 * Stops Factions chunk claims that overlap listed WorldGuard regions. For each claim event, every
 * claimed chunk becomes a full-height cuboid, and WorldGuard is asked which regions it touches. If
 * any touched region id is in the config "regions" list, the player gets the deny message and the
 * claim is cancelled. Players with the bypass permission skip all checks.
 */
package com.gmail.falistos.WGNoFactionClaim;

import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsChunksChange;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class WGNoFactionClaim extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        this.getConfig().options().copyDefaults(true);
        this.saveDefaultConfig();
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onFactionClaim(EventFactionsChunksChange event) {
        MPlayer mplayer = event.getMSender();
        Player player = mplayer.getPlayer();
        if(player.hasPermission("wgnofactionclaim.bypass")) {
            return;
        }

        List<String> regions = this.getConfig().getStringList("regions");
        for (PS chunk : event.getChunks()) {
            World world = chunk.asBukkitWorld();
            // Shifting left by 4 multiplies by 16 to get the chunk's lowest block coordinate, so
            // chunk -2 starts at -32 and the cuboid spans -32 to -17.
            int minX = chunk.getChunkX() << 4;
            int minZ = chunk.getChunkZ() << 4;
            // This region exists only for the overlap query and is never added to the region
            // manager.
            ProtectedRegion chunkRegion = new ProtectedCuboidRegion("wgnofactionclaim_chunk",
                    new BlockVector(minX, 0, minZ),
                    new BlockVector(minX + 15, world.getMaxHeight() - 1, minZ + 15));
            ApplicableRegionSet regionSet = WGBukkit.getRegionManager(world).getApplicableRegions(chunkRegion);
            for (ProtectedRegion protectedRegion : regionSet) {
                if(regions.contains(protectedRegion.getId())) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("denyMessage")));
                    mplayer.setMapAutoUpdating(false);
                    event.setCancelled(true);
                    // One match cancels the whole event, so chunks not yet checked are not claimed
                    // either.
                    return;
                }
            }
        }
    }
}
