// Stand-in for the Bukkit API: the block and item types that the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, DIAMOND, IRON_INGOT, CHEST, TRAPPED_CHEST, ENDER_CHEST
}
