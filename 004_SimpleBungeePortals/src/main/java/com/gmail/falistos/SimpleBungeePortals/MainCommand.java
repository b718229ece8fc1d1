package com.gmail.falistos.SimpleBungeePortals;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * /portal create, delete, list and reload. A portal's id is its position in /portal list.
 */
public class MainCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		SimpleBungeePortals plugin = SimpleBungeePortals.get();
		String action = args.length == 0 ? "" : args[0].toLowerCase();

		if (action.equals("create")) {
			int[] corners = args.length == 8 ? parseNumbers(args, 2) : null;
			if (corners == null) {
				sender.sendMessage(ChatColor.RED + "/portal create <server> <x1> <y1> <z1> <x2> <y2> <z2>");
				return true;
			}
			// The portal is made in the world the player stands in.
			plugin.addPortal(args[1], ((Player) sender).getLocation().getWorld(),
					new Vector(corners[0], corners[1], corners[2]), new Vector(corners[3], corners[4], corners[5]));
			sender.sendMessage(ChatColor.GREEN + "Portal to " + args[1] + " created.");
		}
		else if (action.equals("delete")) {
			// Also fills the cache that deletePortal removes from, as after a reload.
			List<Portal> portals = plugin.getPortals();
			int[] id = args.length == 2 ? parseNumbers(args, 1) : null;
			if (id == null || portals == null || id[0] < 0 || id[0] >= portals.size()) {
				sender.sendMessage(ChatColor.RED + "/portal delete <id>, an id from /portal list");
				return true;
			}
			plugin.deletePortal(id[0]);
			sender.sendMessage(ChatColor.GREEN + "Portal " + id[0] + " deleted.");
		}
		else if (action.equals("list")) {
			List<Portal> portals = plugin.getPortals();
			if (portals == null) {
				sender.sendMessage(ChatColor.GREEN + "No portals.");
				return true;
			}
			for (int i = 0; i < portals.size(); i++)
				sender.sendMessage(ChatColor.GREEN + "" + i + ": " + portals.get(i).getDestination() + " in " + portals.get(i).getWorld().getName());
		}
		else if (action.equals("reload")) {
			plugin.reload();
			sender.sendMessage(ChatColor.GREEN + plugin.getName() + " reloaded.");
		}
		else {
			sender.sendMessage(ChatColor.RED + "/portal [create|delete|list|reload]");
		}
		return true;
	}

	/**
	 * The whole numbers from args[from] on, or null if one is not a number.
	 */
	private int[] parseNumbers(String[] args, int from) {

		int[] numbers = new int[args.length - from];
		try {
			for (int i = 0; i < numbers.length; i++)
				numbers[i] = Integer.parseInt(args[from + i]);
		} catch (NumberFormatException e) {
			return null;
		}
		return numbers;
	}
}
