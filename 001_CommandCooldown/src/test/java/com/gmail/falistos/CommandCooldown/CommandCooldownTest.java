/*
 * Drives the CommandCooldown plugin on an in-memory Server built on a temporary folder. Each test
 * writes a config.yml, loads the plugin from the test class loader, then fires command, quit and
 * chat events as joined players. It checks whether those events are cancelled and which chat line
 * arrives last. Cooldowns are written in seconds in the YAML, while getCooldown answers in
 * milliseconds. load must run first, since it creates the server every other helper uses.
 */
package com.gmail.falistos.CommandCooldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandCooldownTest {

	@TempDir
	File folder;
	Server server;

	/**
	 * Writes the YAML before loading so the plugin reads it when it enables, and replaces server,
	 * so each call starts with no players or cooldowns.
	 */
	CommandCooldown load(String config) throws Exception {
		server = new Server(folder);
		File file = new File(folder, "plugins/CommandCooldown/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		return (CommandCooldown) server.getPluginManager().loadPlugin(getClass().getClassLoader());
	}

	/**
	 * A cooldown shows up as a cancelled preprocess event for this raw command line.
	 */
	boolean cancelled(Player player, String command) {
		return server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(player, command)).isCancelled();
	}

	/**
	 * Throws if the player has had no message yet.
	 */
	String last(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	@Test
	void commandOnCooldownIsCancelledUntilItExpires() throws Exception {
		// A one-second cooldown on home, with the unit word sec that the wait message uses.
		load("messages:\n  second: sec\ncommands:\n  home: 1\n");
		Player alice = server.join("alice");
		alice.chat("/home");
		// The first use passes, so the server answers as it does for any unregistered command.
		assertEquals("Unknown command: /home", last(alice));
		alice.chat("/home");
		// Below one second the remaining time has one decimal, at the full second it reads 1, and
		// the line starts with the red colour code.
		assertTrue(last(alice).matches("\u00a7cYou must wait (0\\.\\d|1) sec before using /home again\\."), last(alice));
		// Sleeps just past the one-second cooldown so the third use passes.
		Thread.sleep(1100);
		alice.chat("/home");
		assertEquals("Unknown command: /home", last(alice));
	}

	@Test
	void cooldownRules() throws Exception {
		// A cooldown may be a plain number, a map with linked names, or per-permission values with
		// a default.
		CommandCooldown plugin = load("commands:\n  home: 100\n  spawn: {cooldown: 100, linked: [hub]}\n"
				+ "  kit: {cooldown: {default: 300, vip: 120, mvp: 60}}\n");
		Player bob = server.join("bob"), alice = server.join("alice");
		bob.addPermission("commandcooldown.permission.vip");
		bob.addPermission("commandcooldown.permission.mvp");
		// bob holds vip (120 s) and mvp (60 s) and gets the shorter, 60 s, that is 60000 ms.
		assertEquals(60000L, plugin.getCommandObject("kit").getCooldown(bob));
		// alice holds neither permission and gets the default, 300 s.
		assertEquals(300000L, plugin.getCommandObject("kit").getCooldown(alice));

		assertFalse(cancelled(alice, "/spawn"));
		assertTrue(cancelled(alice, "/hub"), "a linked name shares the cooldown");

		assertFalse(cancelled(alice, "/home"));
		server.getPluginManager().callEvent(new PlayerQuitEvent(alice));
		assertFalse(cancelled(alice, "/home"), "quitting clears cooldowns");
		assertFalse(cancelled(alice, "/spawn"));
		assertTrue(cancelled(alice, "/spawn now"), "arguments keep the cooldown");
		// Names match whole, so /s is not /spawn.
		assertFalse(cancelled(alice, "/s"), "part of a name is another command");

		// With the bypass permission both uses pass.
		bob.addPermission("commandcooldown.bypass");
		assertFalse(cancelled(bob, "/home"));
		assertFalse(cancelled(bob, "/home"));
	}

	@Test
	void globalCooldownAppliesToEveryCommand() throws Exception {
		// The global key puts every command on cooldown after any use: home blocks warp.
		load("commands:\n  global: 100\n");
		Player alice = server.join("alice");
		assertFalse(cancelled(alice, "/home"));
		assertTrue(cancelled(alice, "/warp"));
	}

	@Test
	void reloadInfoAndUsage() throws Exception {
		load("messages:\n  noPermission: '&cNo'\ncommands:\n  home: 100\n");
		Player alice = server.join("alice");
		alice.chat("/commandcooldown");
		// No argument and an unknown one give the same usage line.
		assertEquals("\u00a7c/commandcooldown [reload|info]", last(alice));
		alice.chat("/commandcooldown what");
		assertEquals("\u00a7c/commandcooldown [reload|info]", last(alice));
		alice.chat("/commandcooldown info");
		assertTrue(last(alice).contains("Version 1.0"), last(alice));

		// Only warp has a cooldown in the new file, so a reload shows up as warp becoming blocked.
		Files.writeString(new File(folder, "plugins/CommandCooldown/config.yml").toPath(), "commands:\n  warp: 100\n");
		alice.chat("/commandcooldown reload");
		// The noPermission text is shown with & turned into the colour code.
		assertEquals("\u00a7cNo", last(alice));
		// The result of this first use is ignored; the next must still pass because the old config
		// has no warp.
		cancelled(alice, "/warp");
		assertFalse(cancelled(alice, "/warp"), "not reloaded without the permission");
		alice.addPermission("commandcooldown.reload");
		alice.chat("/commandcooldown reload");
		assertEquals("\u00a7aCommandCooldown version 1.0 reloaded.", last(alice));
		assertFalse(cancelled(alice, "/warp"));
		assertTrue(cancelled(alice, "/warp"));
	}

	@Test
	void commandWithoutCooldownsIsSkippedAlone() throws Exception {
		List<String> warnings = new ArrayList<>();
		// The logger is shared by name across tests, so the handler is removed in finally.
		Logger logger = Logger.getLogger("CommandCooldown");
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				warnings.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			// broken has linked names but no cooldown; it alone is skipped with one warning and
			// home still loads.
			CommandCooldown plugin = load("commands:\n  broken:\n    linked: [b]\n  home: 100\n");
			assertEquals(List.of("Couldn't load command broken: No cooldowns defined"), warnings);
			assertNull(plugin.getCommandObject("broken"));
			assertFalse(cancelled(server.join("alice"), "/home"));
			assertTrue(cancelled(server.join("alice"), "/home"));
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	void readableTime() {
		// 93784000 ms = 86400000 (1 day) + 7200000 (2 hours) + 180000 (3 minutes) + 4000 (4
		// seconds).
		assertEquals("1 day 2 hours 3 minutes 4 seconds", new ReadableTimeConverter(93784000L).get());
		// Under one second the value is a fraction, with the singular unit.
		assertEquals("0.5 second", new ReadableTimeConverter(500L).get());
	}
}
