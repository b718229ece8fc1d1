package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's Server, and the stand-in server itself: a folder with plugins/ and
 * spigot.yml, worlds, players who join on first sight, and their typed commands. Its main is the
 * console start.
 */
public class Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Messenger messenger = new Messenger();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private PrintStream console;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
		createWorld("world");
	}

	public File getWorldContainer() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {

		/** spigot.yml in the server folder. */
		public YamlConfiguration getConfig() {
			return YamlConfiguration.loadConfiguration(new File(folder, "spigot.yml"));
		}
	}

	public World createWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The player of that name, who joins on first sight at the spawn of "world". */
	public Player join(String name) {
		return players.computeIfAbsent(name, key -> new Player(this, key, new Location(getWorld("world"), 0.5, 64, 0.5)));
	}

	public Player getPlayer(UUID id) {
		return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	/**
	 * A command typed by a player: PlayerCommandPreprocessEvent, then, unless it is cancelled,
	 * the command's executor if the player holds the permission its plugin.yml declares.
	 */
	public void dispatchCommand(Player player, String text) {
		PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
		if (event.isCancelled())
			return;
		String[] words = event.getMessage().substring(1).trim().split(" +");
		PluginCommand command = pluginManager.getCommand(words[0].toLowerCase());
		if (command == null || !command.getPlugin().isEnabled())
			player.sendMessage("Unknown command: /" + words[0]);
		else if (command.getPermission() != null && !player.hasPermission(command.getPermission()))
			player.sendMessage(ChatColor.RED + "You lack the permission " + command.getPermission() + " for /" + words[0]);
		else
			command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Console output, colour codes left out; silent unless started from main. */
	public void print(String line) {
		if (console != null)
			console.println(line.replaceAll("\u00a7.", ""));
	}

	/**
	 * Arguments: plug-in jars, and outside plug-ins as Name:version (installed first). Then each
	 * console line "<player> <text>": /... is a command the player types, +perm gives a permission.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.console = System.out;
		Arrays.sort(args, Comparator.comparing(arg -> arg.endsWith(".jar")));
		for (String arg : args) {
			String[] nameVersion = arg.split(":", 2);
			Plugin plugin = arg.endsWith(".jar") ? server.pluginManager.loadPlugin(new File(arg))
					: server.pluginManager.install(nameVersion[0], nameVersion[1]);
			server.print(plugin.getName() + " " + plugin.getDescription().getVersion() + (plugin.isEnabled() ? " enabled" : " disabled"));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" ", 2);
			Player player = server.join(words[0]);
			try {
				if (words.length < 2)
					continue;
				if (words[1].startsWith("+"))
					player.addPermission(words[1].substring(1));
				else
					player.chat(words[1]);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
