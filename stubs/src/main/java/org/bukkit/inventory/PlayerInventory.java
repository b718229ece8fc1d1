package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Bukkit's PlayerInventory: carried items and four armour slots. */
public class PlayerInventory {

	private final List<ItemStack> contents = new ArrayList<>();
	private ItemStack[] armor = new ItemStack[4];

	public void addItem(ItemStack item) {
		contents.add(item);
	}

	public boolean contains(int typeId) {
		return contents.stream().anyMatch(item -> item.getTypeId() == typeId);
	}

	/** Boots, leggings, chestplate and helmet, in that order, as in Bukkit. */
	public void setArmorContents(ItemStack... armor) {
		this.armor = armor;
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getHelmet() {
		return armor[3];
	}
}
