/*
 * No per-entity intensity, unlike Bukkit's event.
 */
package org.bukkit.event.entity;

import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's PotionSplashEvent. */
public class PotionSplashEvent extends Event {

	private final ThrownPotion potion;
	private final Collection<LivingEntity> affected;

	public PotionSplashEvent(ThrownPotion potion, Collection<LivingEntity> affected) {
		this.potion = potion;
		this.affected = affected;
	}

	public ThrownPotion getEntity() {
		return potion;
	}

	public Collection<LivingEntity> getAffectedEntities() {
		return affected;
	}
}
