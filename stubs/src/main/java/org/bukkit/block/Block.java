// Stand-in for the Bukkit API: a block, with the inventory that a chest shows.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	public Material type = Material.AIR;
	public Inventory inventory = new Inventory();
	Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	public BlockState getState() {
		return type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Chest(inventory) : new BlockState();
	}

	public Location getLocation() {
		return location;
	}
}
