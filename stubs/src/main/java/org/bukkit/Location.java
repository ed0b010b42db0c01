// Stand-in for the Bukkit API: a block position in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	World world;
	int x, y, z;

	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getBlock() {
		return world.getBlockAt(x, y, z);
	}

	public World getWorld() {
		return world;
	}

	/**
	 * Ignores worlds; Bukkit throws when they differ.
	 */
	public double distance(Location o) {
		return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
	}

	public String toString() {
		return x + " " + y + " " + z;
	}
}
