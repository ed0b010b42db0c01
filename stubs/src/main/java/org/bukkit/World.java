// Stand-in for the Bukkit API: the world's blocks by position; dropped items are printed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	Map<String, Block> blocks = new HashMap<String, Block>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(new Location(this, x, y, z)));
	}

	public void dropItem(Location l, ItemStack item) {
		System.out.println("dropped " + item + " at " + l);
	}
}
