/*
 * Exercises FactionsFairWarzone, which shields players carrying no gear (no-stuffed) in a WarZone
 * chunk from hits, potion splashes and picking up gear. Before each test a config with
 * attackableTime 3 is written and the plugin loads beside Factions 1.6.9.5. Chunk 0,0 of world is
 * then made WarZone, and three players join there. A no-stuffed player who attacks loses
 * protection for attackableTime seconds, counted as scheduler ticks at 20 per second, and regains
 * it earlier on death. The tests read event cancellation and the last chat line.
 */
package com.gmail.falistos.FactionsFairWarzone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FactionsFairWarzoneTest {

	/**
	 * Sent to a no-stuffed player once, on the attack that ends their protection.
	 */
	static final String NOT_PROTECTED = "You are not protected anymore!";

	@TempDir
	File folder;
	Server server;
	PluginManager plugins;
	/** Stand in the WarZone chunk at spawn; stuffed carries a sword, noob and newbie nothing. */
	Player stuffed, noob, newbie;

	/**
	 * A null version installs no Factions plug-in at all.
	 */
	Server start(File folder, String factionsVersion) throws Exception {
		server = new Server(folder);
		plugins = server.getPluginManager();
		if (factionsVersion != null)
			plugins.install("Factions", factionsVersion);
		plugins.loadPlugin(getClass().getClassLoader());
		return server;
	}

	@BeforeEach
	void warZone() throws Exception {
		File config = new File(folder, "plugins/FactionsFairWarzone/config.yml");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "attackableTime: 3\n");
		start(folder, "1.6.9.5");
		// Only chunk 0,0 is WarZone; block 40,40 lies in chunk 2,2 (40 >> 4), which is wilderness.
		Board.setFactionAt(Faction.WARZONE, new FLocation(server.getWorld("world"), 0, 0));
		stuffed = server.join("stuffed");
		// A sword in the inventory is enough to make a player stuffed.
		stuffed.getInventory().addItem(new ItemStack(Material.IRON_SWORD.getId()));
		noob = server.join("noob");
		newbie = server.join("newbie");
	}

	/**
	 * Covers melee and projectile damage alike.
	 */
	boolean hit(Entity damager, Player victim) {
		return plugins.callEvent(new EntityDamageByEntityEvent(damager, victim)).isCancelled();
	}

	/**
	 * Drops an item of this type id at the player's feet.
	 */
	boolean pickup(Player player, int typeId) {
		return plugins.callEvent(new PlayerPickupItemEvent(player, new Item(player.getLocation(), new ItemStack(typeId)))).isCancelled();
	}

	String last(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	@Test
	void enablesOnlyBesideFactions16() throws Exception {
		// Each start gets its own subfolder. The plugin stays disabled without Factions or beside
		// 2.8.5, and when it enables it writes its config file.
		assertFalse(start(new File(folder, "none"), null).getPluginManager().isPluginEnabled("FactionsFairWarzone"));
		assertFalse(start(new File(folder, "two"), "2.8.5").getPluginManager().isPluginEnabled("FactionsFairWarzone"));
		assertTrue(start(new File(folder, "one"), "1.6.9.5").getPluginManager().isPluginEnabled("FactionsFairWarzone"));
		assertTrue(new File(folder, "one/plugins/FactionsFairWarzone/config.yml").exists());
	}

	@Test
	void protectedNoStuffedPlayersCannotBeHitInTheWarZone() {
		assertTrue(hit(stuffed, noob));
		assertTrue(last(stuffed).endsWith("You can't attack no-stuffed players"));
		// An arrow shot by stuffed counts as stuffed's attack, and a cancelled arrow is removed.
		Arrow arrow = new Arrow(stuffed.getLocation(), stuffed);
		assertTrue(hit(arrow, noob));
		assertTrue(arrow.isDead());

		Player armed = server.join("armed");
		// Armour alone, here one helmet, also makes a player stuffed.
		armed.getInventory().setArmorContents(null, null, null, new ItemStack(Material.GOLD_HELMET.getId()));
		assertFalse(hit(stuffed, armed), "stuffed against stuffed");

		// noob attacks twice, but the warning is sent only once.
		assertFalse(hit(noob, stuffed));
		assertFalse(hit(noob, stuffed));
		assertEquals(1, noob.getMessages().stream().filter(message -> message.endsWith(NOT_PROTECTED)).count());
		assertFalse(hit(stuffed, noob), "no longer protected");

		newbie.teleport(new Location(server.getWorld("world"), 40, 64, 40));
		assertFalse(hit(stuffed, newbie), "outside the WarZone");
	}

	@Test
	void protectionComesBackAfterAttackableTimeAndOnDeath() {
		hit(noob, stuffed);
		// At 59 of the 60 ticks noob is still exposed; the 60th tick restores protection.
		server.getScheduler().advance(3 * 20 - 1);
		assertFalse(hit(stuffed, noob));
		server.getScheduler().advance(1);
		assertTrue(last(noob).endsWith("Your are protected again"));
		assertTrue(hit(stuffed, noob));

		hit(noob, stuffed);
		server.getScheduler().advance(40);
		// Death 40 ticks after the attack restores protection at once.
		plugins.callEvent(new PlayerDeathEvent(noob));
		assertTrue(hit(stuffed, noob), "protected again on death");
		hit(noob, stuffed);
		// The new attack expires 60 ticks later. 30 ticks on is past the time the pre-death
		// restore was due, 20 ticks after death, so noob staying exposed shows that restore was
		// dropped.
		server.getScheduler().advance(30);
		assertFalse(hit(stuffed, noob), "the restore due before death was cancelled");
	}

	@Test
	void potionsFollowTheSameRules() {
		ThrownPotion atNoob = new ThrownPotion(stuffed.getLocation(), stuffed);
		// One protected no-stuffed target cancels the whole splash, even though stuffed is hit
		// too.
		assertTrue(plugins.callEvent(new PotionSplashEvent(atNoob, List.<LivingEntity>of(noob, stuffed))).isCancelled());
		assertTrue(last(stuffed).endsWith("You can't affect no-stuffed players with potion"));

		ThrownPotion atStuffed = new ThrownPotion(noob.getLocation(), noob);
		// A potion thrown by noob ends noob's protection as a hit does.
		assertFalse(plugins.callEvent(new PotionSplashEvent(atStuffed, List.<LivingEntity>of(stuffed))).isCancelled());
		assertTrue(last(noob).endsWith(NOT_PROTECTED));
		assertFalse(hit(stuffed, noob));
	}

	@Test
	void protectedPlayersPickUpStuffOnlyAfterPickup() {
		// A sword is a stuff item and is blocked for protected players until they use /pickup.
		assertTrue(pickup(noob, Material.DIAMOND_SWORD.getId()));
		assertFalse(pickup(noob, 1), "not a stuff item");
		noob.chat("/pickup");
		assertTrue(last(noob).endsWith("You can now pick up items on ground."));
		assertFalse(pickup(noob, Material.DIAMOND_SWORD.getId()));
		// A second /pickup blocks such pickups again.
		noob.chat("/pickup");
		assertTrue(pickup(noob, Material.DIAMOND_SWORD.getId()));

		stuffed.chat("/pickup");
		assertTrue(last(stuffed).endsWith("This command is only available to no-stuffed players"));
		// Outside the WarZone /pickup is refused and pickups are not blocked.
		newbie.teleport(new Location(server.getWorld("world"), 40, 64, 40));
		newbie.chat("/pickup");
		assertTrue(last(newbie).endsWith("This command is only available in WarZone"));
		assertFalse(pickup(newbie, Material.DIAMOND_SWORD.getId()));
	}
}
