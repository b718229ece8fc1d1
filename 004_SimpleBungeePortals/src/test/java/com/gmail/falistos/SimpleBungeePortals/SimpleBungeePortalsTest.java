/*
 * Runs SimpleBungeePortals on an in-memory server whose spigot.yml enables bungeecord, with an
 * admin holding simplebungeeportals.admin and a plain player joined before the plugin loads.
 * Before each test the admin creates two portals, lobby and games, with /portal create. Tests then
 * read the saved config, the chat lines, and the plugin messages sent when the player moves. Each
 * message is read back as the UTF strings Connect and a server name. A portal's id is its index in
 * /portal list, so a delete shifts later ids down.
 */
package com.gmail.falistos.SimpleBungeePortals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleBungeePortalsTest {

	@TempDir
	File folder;
	Server server;
	Player admin, player;

	/**
	 * Each call builds a new server, so players and messages start over while files in folder,
	 * such as config.yml, stay.
	 */
	Plugin start() throws Exception {
		server = new Server(folder);
		admin = server.join("admin");
		admin.addPermission("simplebungeeportals.admin");
		player = server.join("player");
		return server.getPluginManager().loadPlugin(getClass().getClassLoader());
	}

	@BeforeEach
	void bungeeServer() throws Exception {
		// Without bungeecord: true here the plugin disables itself.
		Files.writeString(new File(folder, "spigot.yml").toPath(), "settings:\n  bungeecord: true\n");
		start();
		admin.chat("/portal create lobby 0 60 0 2 62 2");
		// Corners may come in either order: games spans x 10 to 12 at y 60, z 10.
		admin.chat("/portal create games 12 60 10 10 60 10");
	}

	String last(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	/**
	 * Destinations in the order they are saved under portals.
	 */
	List<?> destinations() {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/SimpleBungeePortals/config.yml"))
				.getMapList("portals").stream().map(portal -> portal.get("destination")).toList();
	}

	/** The servers the player was sent to, from the Connect messages. */
	List<String> moveTo(World world, int x, int y, int z) throws IOException {
		// The half-block offset puts the player in the centre of block x, y, z.
		Location to = new Location(world, x + 0.5, y, z + 0.5);
		// The move event fires with the old location as from, then the player is moved.
		server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
		player.teleport(to);
		List<String> servers = new ArrayList<>();
		// getPluginMessages returns every message sent so far, so each result includes those of
		// earlier moves.
		for (byte[] message : player.getPluginMessages()) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
			assertEquals("Connect", in.readUTF());
			servers.add(in.readUTF());
		}
		return servers;
	}

	@Test
	void withoutBungeecordItDisablesItself() throws Exception {
		Files.delete(new File(folder, "spigot.yml").toPath());
		Plugin plugin = start();
		assertFalse(plugin.isEnabled());
		// A disabled plugin leaves the BungeeCord channel unregistered and /portal unknown.
		assertFalse(server.getMessenger().isOutgoingChannelRegistered(plugin, "BungeeCord"));
		admin.chat("/portal list");
		assertEquals("Unknown command: /portal", last(admin));
	}

	@Test
	void portalsAreKeptInConfig() throws Exception {
		assertEquals(List.of("lobby", "games"), destinations());
		admin.chat("/portal reload");
		admin.chat("/portal list");
		// Messages 0 to 2 are the two create replies and the reload reply, so the list lines are 3
		// and 4.
		assertEquals(List.of("\u00a7a0: lobby in world", "\u00a7a1: games in world"), admin.getMessages().subList(3, 5));
		// A fresh start reads the portals back from config.yml.
		start();
		admin.chat("/portal list");
		assertEquals("\u00a7a1: games in world", last(admin));
	}

	@Test
	void enteringAPortalSendsOneConnect() throws Exception {
		World nether = server.createWorld("world_nether");
		// Moving within lobby, into another world at the same spot, or to lobby's coordinates in
		// the nether adds nothing; only entering games adds a second Connect.
		assertEquals(List.of(), moveTo(server.getWorld("world"), 5, 61, 5));
		assertEquals(List.of("lobby"), moveTo(server.getWorld("world"), 1, 61, 1));
		assertEquals(List.of("lobby"), moveTo(server.getWorld("world"), 2, 62, 2));
		assertEquals(List.of("lobby"), moveTo(nether, 5, 61, 5));
		assertEquals(List.of("lobby"), moveTo(nether, 1, 61, 1));
		assertEquals(List.of("lobby", "games"), moveTo(server.getWorld("world"), 11, 60, 10));
	}

	@Test
	void deleteRemovesTheRightPortal() throws Exception {
		admin.chat("/portal create hub 20 60 20 21 61 21");
		assertEquals(List.of(), moveTo(server.getWorld("world"), 30, 61, 30));
		// After deleting id 0, games is id 0 and hub id 1, so the second delete, after a reload,
		// removes hub.
		admin.chat("/portal delete 0");
		assertEquals("\u00a7aPortal 0 deleted.", last(admin));
		admin.chat("/portal reload");
		admin.chat("/portal delete 1");
		assertEquals(List.of("games"), destinations());
		// Neither deleted portal sends a Connect, while games still does.
		assertEquals(List.of(), moveTo(server.getWorld("world"), 1, 61, 1));
		assertEquals(List.of(), moveTo(server.getWorld("world"), 20, 61, 20));
		assertEquals(List.of("games"), moveTo(server.getWorld("world"), 11, 60, 10));
	}

	@Test
	void usageLinesAndPermission() {
		admin.chat("/portal");
		assertEquals("\u00a7c/portal [create|delete|list|reload]", last(admin));
		admin.chat("/portal create lobby 1 2 3");
		assertEquals("\u00a7c/portal create <server> <x1> <y1> <z1> <x2> <y2> <z2>", last(admin));
		admin.chat("/portal delete two");
		assertTrue(last(admin).startsWith("\u00a7c/portal delete <id>"));
		// Only ids 0 and 1 exist, so 2 is out of range.
		admin.chat("/portal delete 2");
		assertTrue(last(admin).startsWith("\u00a7c/portal delete <id>"));
		// Without the admin permission the command is refused and nothing is saved.
		player.chat("/portal create hub 0 0 0 1 1 1");
		assertTrue(last(player).contains("permission"));
		assertEquals(List.of("lobby", "games"), destinations());
	}
}
