package org.bukkit.inventory;

/** Stand-in for Bukkit's ItemStack: an item id. */
public class ItemStack {

	private final int typeId;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}
}
