// Stand-in for the Bukkit API: a player with permissions, a place and a block it looks at.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
	public Set<String> permissions = new HashSet<String>();
	public Location location, target;
	Inventory enderChest = new Inventory();

	public Player(String name, Location location) {
		super(name);
		this.location = target = location;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node.toLowerCase());
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Both arguments are ignored and the block set by look is returned; Bukkit traces the line of
	 * sight, up to maxDistance blocks.
	 */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		return target.getBlock();
	}
}
