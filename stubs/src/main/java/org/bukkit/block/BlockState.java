// Stand-in for the Bukkit API: the state of a block that holds nothing.
package org.bukkit.block;

public class BlockState {
}
