package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's Player: keeps what it was sent, for the host to read back. */
public class Player extends LivingEntity implements CommandSender {

	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<>();
	private final List<byte[]> pluginMessages = new ArrayList<>();
	private boolean online = true;

	public Player(Server server, String name, Location location) {
		super(location);
		this.server = server;
		this.name = name;
	}

	/**
	 * A hash of the name alone, unlike Bukkit's account or offline ids.
	 */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	/**
	 * Only permissions added here count; Bukkit also grants ops and permission defaults.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print(name + " <- " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	/** Refused, as in Bukkit, on a channel the plug-in did not register. */
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel))
			throw new IllegalArgumentException("Channel " + channel + " is not registered by " + source.getName());
		pluginMessages.add(message);
		server.print(name + " <- [" + channel + "] " + message.length + " bytes");
	}

	public List<byte[]> getPluginMessages() {
		return pluginMessages;
	}

	/** Text typed by the player: a leading slash makes it a command. */
	public void chat(String text) {
		// Text without a slash is dropped, where Bukkit sends it as chat.
		if (text.startsWith("/"))
			server.dispatchCommand(this, text);
	}
}
