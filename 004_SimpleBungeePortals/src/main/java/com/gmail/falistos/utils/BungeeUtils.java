package com.gmail.falistos.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BungeeUtils {

	/**
	 * Asks the BungeeCord proxy to move the player to another server: the UTF strings "Connect"
	 * and the server name, on the BungeeCord channel.
	 */
	public static void teleportToServer(Plugin plugin, Player player, String server) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);

		try {
			out.writeUTF("Connect");
			out.writeUTF(server);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		player.sendPluginMessage(plugin, "BungeeCord", bytes.toByteArray());
	}
}
