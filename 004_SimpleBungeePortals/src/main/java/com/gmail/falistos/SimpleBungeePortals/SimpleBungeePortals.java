/*
 * Plugin entry point that keeps portals in the config under "portals", each stored as a map of
 * destination, world name and "x,y,z" min and max strings. On enable it requires BungeeCord mode
 * in spigot.yml, then registers the outgoing channel, this class as the move listener and the
 * portal command. Each move event reads the cached portal list and teleports the player once the
 * move crosses from outside a portal into it. Adding and deleting portals update both the config
 * list and the in-memory cache, and reload empties the cache.
 */
package com.gmail.falistos.SimpleBungeePortals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class SimpleBungeePortals extends JavaPlugin implements Listener {

	private static SimpleBungeePortals instance;
	private List<Portal> portals = new ArrayList<>();

	public SimpleBungeePortals() {

		// Set on construction so Portal.teleport can reach the plugin through get().
		instance = this;
	}

	@Override
	public void onEnable() {

		getConfig().options().copyDefaults(true);
		saveDefaultConfig();

		boolean bungeecord = getServer().spigot().getConfig().getBoolean("settings.bungeecord");

		// Without BungeeCord mode the plugin disables itself and returns before it registers the
		// channel, listener or command.
		if (!bungeecord) {
			getLogger().warning("Bungeecord not enabled in your spigot.yml, disabling.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}

		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		getServer().getPluginManager().registerEvents(this, this);

		getCommand("portal").setExecutor(new MainCommand());
	}

	public static SimpleBungeePortals get() {

		return instance;
	}

	protected void reload() {

		reloadConfig();
		// Emptying the cache makes the next getPortals call parse the reloaded config again.
		portals.clear();
	}

	// Portals are loaded lazily from the config and cached until the next reload
	@SuppressWarnings("unchecked")
	public List<Portal> getPortals() {

		// An empty cache means nothing is loaded yet; if the config has no portals this returns
		// null on every call, and onPlayerMove then skips the check.
		if (!portals.isEmpty())
			return portals;

		List<?> list = getConfig().getList("portals");

		if (list == null || list.isEmpty())
			return null;

		for (Object obj : list) {

			HashMap<String, String> map = (HashMap<String, String>) obj;
			portals.add(this.parsePortal(map));
		}

		return portals;
	}

	public void addPortal(String destination, World world, Vector vec1, Vector vec2) {

		Map<String, String> map = new HashMap<>();
		map.put("destination", destination);
		map.put("world", world.getName());
		map.put("min", vectorToString(vec1));
		map.put("max", vectorToString(vec2));

		List<Map<?, ?>> list = getConfig().getMapList("portals");
		list.add(map);
		getConfig().set("portals", list);

		saveConfig();

		// An empty cache is filled from the config on the next lookup, which already holds the new portal
		if (!portals.isEmpty())
			portals.add(new Portal(destination, world, vec1, vec2));
	}

	public void deletePortal(int id) {

		List<Map<?, ?>> list = getConfig().getMapList("portals");
		// The id is a zero-based index into both lists, so the config and the cache must keep
		// portals in the same order for the same entry to go from each.
		list.remove(id);
		getConfig().set("portals", list);

		portals.remove(id);

		saveConfig();
	}

	private Portal parsePortal(HashMap<?, ?> section) {

		String destination = (String) section.get("destination");
		World world = Bukkit.getWorld((String) section.get("world"));

		Vector vec1 = this.parseVector((String) section.get("min"));
		Vector vec2 = this.parseVector((String) section.get("max"));

		return new Portal(destination, world, vec1, vec2);
	}

	private Vector parseVector(String location) {

		// Expects the "x,y,z" form that vectorToString writes.
		String[] parts = location.split(",");

		double x = Double.parseDouble(parts[0]);
		double y = Double.parseDouble(parts[1]);
		double z = Double.parseDouble(parts[2]);

		return new Vector(x, y, z);
	}

	private String vectorToString(Vector vector) {

		StringBuilder sb = new StringBuilder();
		// Only whole-block coordinates are stored, so a corner at 10.7 is saved as 10.
		sb.append(vector.getBlockX() + ",");
		sb.append(vector.getBlockY() + ",");
		sb.append(vector.getBlockZ());

		return sb.toString();
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {

		List<Portal> portals = this.getPortals();

		if (portals == null)
			return;

		for (Portal portal : portals) {

			// Only a move from outside to inside triggers, so a player who stands or walks within
			// a portal is not sent again on each move.
			if (!portal.contains(event.getFrom()) && portal.contains(event.getTo()))
				portal.teleport(event.getPlayer());
		}
	}
}
