package org.bukkit;

/** Stand-in for Bukkit's World: a name and a build height; worlds are compared by reference. */
public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getMaxHeight() {
		return 256;
	}
}
