// Stand-in for Bukkit's InventoryHolder: a block state that holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}
