/*
 * Enforces warzone fairness on Bukkit events using the plugin's shared protection and pickup
 * state. A "stuffed" player is one who holds or wears an item from the stuff list, and is never
 * restricted. Other players are shielded from player melee, player arrows and player potions while
 * standing in a Factions warzone. An unstuffed player who hits or splashes a stuffed one loses
 * that shield for a while, and dying restores it.
 */
package com.gmail.falistos.FactionsFairWarzone;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;

import java.util.Iterator;

import org.bukkit.ChatColor;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class FFWListener implements Listener {
	
	private FactionsFairWarzone plugin;
	private String prefix;
	
	public FFWListener(FactionsFairWarzone plugin) {
		this.prefix = plugin.prefix;
		this.plugin = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerPickup(PlayerPickupItemEvent event){
			// The warzone test uses the picking player's position, not the item's.
			FLocation loc = new FLocation(event.getPlayer().getLocation());
		    if (Board.getFactionAt(loc).isWarZone()) {
		    	/* stuffed players are never restricted */
		    	if(plugin.isStuffed(event.getPlayer())) return;
		    	// Pickup is cancelled only when protection is still active, /pickup has not
		    	// enabled it, and the item's type id is in the stuff list; an unprotected player
		    	// can pick up anything.
		    	if(plugin.isProtected(event.getPlayer()))
			    	/* no-stuffed can't pickup items */
		    		if(!plugin.canPickupItems(event.getPlayer()))
		    			if(plugin.stuffList.contains(event.getItem().getItemStack().getTypeId()))
		    				event.setCancelled(true);
		    	}
		}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
	public void onPlayerGetDamage(EntityDamageByEntityEvent e) {
		Player 	damaged = null, 
				damager = null;
		/*
		 * Player or Arrow+Player 
		 */
		if( e.getEntity() instanceof Player) damaged = (Player) e.getEntity();
		// An arrow counts as its shooter's hit only when the shooter is a Player.
		if( e.getDamager() instanceof Player) damager = (Player) e.getDamager();
		else if ( e.getDamager() instanceof Arrow )
			if( ((Arrow)e.getDamager()).getShooter() instanceof Player ) 
					damager = (Player) ((Arrow)e.getDamager()).getShooter();
		
		// Only player-versus-player hits reach the warzone rules; other damage sources pass
		// unchanged.
		if ((damaged == null) || (damager == null)) return;
		
		FLocation loc = new FLocation(damaged.getLocation());
		if (!Board.getFactionAt(loc).isWarZone()) return;
		
		// Hitting a stuffed victim is always allowed, but an unstuffed attacker loses protection
		// or restarts its timer.
		if (plugin.isStuffed(damaged)) {
			if (plugin.isStuffed(damager)) return;
			plugin.removeNoStuffProtection(damager, damaged);
		} else if (plugin.isProtected(damaged)) {
			// Reached only for an unstuffed victim who is still protected; an unprotected one
			// takes damage normally.
			damager.sendMessage( prefix + ChatColor.RED
					+ "You can't attack no-stuffed players");
			/* arrow are removing if a protected player get shot */
			if(e.getDamager() instanceof Arrow)
				e.getDamager().remove();
			e.setCancelled(true);
		}
	} // end PlayerGetDamage
	
	/* Potion splash is cancelled when it affects a protected player */
	@EventHandler
	public void PotionsSplash(PotionSplashEvent e) {
		if ( !(e.getEntity().getShooter() instanceof Player) ) return;
		/* Entity who throw the potion */
		Player thrower = (Player) e.getEntity().getShooter();
		
		Iterator<LivingEntity> it = e.getAffectedEntities().iterator();
		boolean cancelEvent = false;
		while(it.hasNext()){
			LivingEntity entity = it.next();
			if (entity instanceof Player){
				FLocation loc = new FLocation(entity.getLocation());
				/* If potion is thrown in the warzone */
				if (!Board.getFactionAt(loc).isWarZone()) continue;
				
				// Each stuffed warzone target strips an unstuffed thrower's protection, even if
				// the splash is cancelled later because of another target.
				if (plugin.isStuffed((Player)entity)) {
					/* disabling protection */
					if (!plugin.isStuffed(thrower))
						plugin.removeNoStuffProtection(thrower, (Player) entity);
					continue;
				} else if (plugin.isProtected((Player)entity))
					cancelEvent = true;
			}
		} // end while loop
		
		// One protected warzone target cancels the splash for all affected entities, with a single
		// warning.
		if (cancelEvent) {
			e.setCancelled(true);
			thrower.sendMessage( prefix + ChatColor.RED
					+ "You can't affect no-stuffed players with potion");
		}

	} // end PotionSplash
	
	/* Reset protection and pickup state on death */
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
	public void onPlayerDie(PlayerDeathEvent e) {
		plugin.restoreNoStuffProtection(e.getEntity());
		plugin.disablePickupItems(e.getEntity());
	}
}
