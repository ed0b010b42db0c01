// Stand-in for the Bukkit API: 27 slots, null where empty, stacks of up to 64.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
	ItemStack[] slots = new ItemStack[27];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	// Fills stacks of the same type first, then empty slots, with copies; returns what did not fit.
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			Material type = items[i].type;
			int n = items[i].amount;
			for (ItemStack s : slots) {
				if (s != null && s.type == type) {
					// The limit is 64 for every type; Bukkit uses each item's own maximum stack
					// size.
					int m = Math.min(n, 64 - s.amount);
					s.amount += m;
					n -= m;
				}
			}
			for (int j; n > 0 && (j = firstEmpty()) != -1; n -= slots[j].amount) {
				slots[j] = new ItemStack(type, Math.min(n, 64));
			}
			if (n > 0) {
				left.put(i, new ItemStack(type, n));
			}
		}
		return left;
	}
}
